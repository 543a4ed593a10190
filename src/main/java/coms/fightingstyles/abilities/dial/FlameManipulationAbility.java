/*
 * Implements a fruitless, dial-based flame ability with three alternate modes: a fireball burst
 * (COMBUSTION), a held damage beam (BEAM) and a single-target snap (SNAP). Each use passes both
 * can-use checks, then onUseEvent dispatches on the current alt mode. COMBUSTION and SNAP resolve
 * their hit, particles and sound within the one call. BEAM hands control to the continuous
 * component, whose start, tick and end events spawn the beam entity, sweep damage and clean up.
 * All modes share one damage component and one cooldown, so a cooldown started by any mode blocks
 * the others too.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.entities.FlameBeamEntity;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.init.ModBlocks;
import coms.fightingstyles.init.ModI18n;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

public class FlameManipulationAbility extends Ability 
{
	private static final ResourceLocation COMBUSTION_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_combustion.png");
	private static final ResourceLocation BEAM_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_beam.png");
	private static final ResourceLocation SNAP_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_snap.png");
 
	
	/**
	 * Used only by COMBUSTION and its tooltip; the beam and the empty-stack reset start their own
	 * cooldowns of 150 and 200.
	 */
	private static final float COOLDOWN = 100F;
	private static final float COMBUSTION_DAMAGE = 50F;
	/**
	 * Applied once per target per damage sweep, and a sweep runs only on ticks where
	 * beamDamageInterval allows it, not on every tick of the beam.
	 */
	private static final float BEAM_DAMAGE_PER_TICK = 10F;
	private static final float SNAP_DAMAGE = 25F;
	 
	/**
	 * Passed to triggerContinuity as the beam's run length; when it ends, onBeamEnd fires.
	 */
	private static final float BEAM_DURATION = 60F;
	private static final int COMBUSTION_ANIMATION_DURATION = 10;
	private static final int SNAP_ANIMATION_DURATION = 6;

 
	private static final double COMBUSTION_RANGE = 20D;
	/**
	 * Serves as the half-width of the search box, the true spherical hit radius and the scale of
	 * the impact particles, so changing it changes all three together.
	 */
	private static final double COMBUSTION_IMPACT_RADIUS = 4.5D;

	private static final double BEAM_RANGE = 15D;

	private static final double SNAP_RANGE = 20D;
 
	/**
	 * Piercing is added to a fresh damage source on each use; the beam uses the higher value
	 * below.
	 */
	private static final float DEFAULT_PIERCING = 0.8F; 
	private static final float BEAM_PIERCING = 1.0F; 
	
	// Stack Configuration
	private static final int SNAP_STACKS = 8;
 
	
	private final AltModeComponent<Mode> altModeComponent;
	private final ContinuousComponent continuousComponent;
	private final StackComponent stackComponent;
	private final HitTrackerComponent hitTrackerComponent;
	private final DealDamageComponent dealDamageComponent;
	
	/**
	 * Gates how often onBeamTick runs a damage sweep; it is restarted to zero at each beam start
	 * so the first sweep timing does not depend on an earlier beam.
	 */
	private final Interval beamDamageInterval;
	

	public FlameManipulationAbility(AbilityCore<FlameManipulationAbility> core) 
	{
		super(core);
		
		// COMBUSTION is the starting mode, matching the initial display icon set at the end of the
		// constructor.
		this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.COMBUSTION)
				.addChangeModeEvent((entity, ability, mode) -> this.onAltModeChange(entity, ability, mode));
		
		this.continuousComponent = new ContinuousComponent(this)
				.addStartEvent(this::onBeamStart)
				.addTickEvent(this::onBeamTick)
				.addEndEvent(this::onBeamEnd);
		
		// When the count drops to zero, the stack change event resets it and starts a cooldown, so
		// SNAP refills instead of staying empty.
		this.stackComponent = new StackComponent(this, SNAP_STACKS)
				.addStackChangeEvent(this::onStacksChange);
		
		this.hitTrackerComponent = new HitTrackerComponent(this);
		
		this.dealDamageComponent = new DealDamageComponent(this);
		
		this.beamDamageInterval = new Interval(5);
		
		// Components must be registered here for the ability to drive their events; the three
		// events wired above depend on it.
		this.addComponents(
				this.altModeComponent,
				this.continuousComponent,
				this.stackComponent,
				this.hitTrackerComponent,
				this.dealDamageComponent
				);
		
		// Both checks must pass: the user must be a player holding the golden flame dial, and must
		// have no devil fruit.
		this.addCanUseCheck(this::canUseCheck);
		this.addCanUseCheck(this::fruitlessCheck);
		this.addUseEvent(this::onUseEvent);
		
		this.setDisplayIcon(COMBUSTION_ICON);
	}
	
	private Item getRequiredDial() {
		return ModBlocks.GOLDEN_FLAME_DIAL_ITEM.get();
	}

	private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
		// Non-players fail with no message, which also keeps onUseEvent's player cast from ever
		// being skipped after a successful check.
		if(!(entity instanceof Player player)) return AbilityUseResult.fail(null);
		if(!DialHelper.hasSpecificDialItem(player, this.getRequiredDial())) return AbilityUseResult.fail(ModI18n.NO_GOLDEN_DIAL);
		return AbilityUseResult.success();
	}

	private AbilityUseResult fruitlessCheck(final LivingEntity entity, final IAbility ability) {
		// An entity without the capability maps to false, so it passes this check.
		if (DevilFruitCapability.get(entity).map(props -> props.hasAnyDevilFruit()).orElse(false)) 
			return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.requires_fruitless", ability.getDisplayName().getString()));
		return AbilityUseResult.success();
	}
	
	private void onUseEvent(LivingEntity entity, IAbility ability) {
		if(!(entity instanceof Player player)) return;
		
		Mode currentMode = this.altModeComponent.getCurrentMode();
		
		// Each mode's method consumes a dial use itself before acting, so the dial is only charged
		// when that mode actually runs.
		switch(currentMode) {
		case COMBUSTION -> this.useCombustion(player);
		case BEAM -> this.useBeam(player);
		case SNAP -> this.useSnap(player);
		}
	}
	
//	================== COMBUSTION ==================
	
	private void useCombustion(Player player) {
		// A failed dial use aborts before any animation, damage or cooldown.
		if (!DialHelper.tryUseGoldenDial(player, this.getRequiredDial())) return;
		AbilityAnimationController.stop(player);
		AbilityAnimationController.play(player, ModAnimations.FLAME_COMBUSTION, COMBUSTION_ANIMATION_DURATION);
		Vec3 eyePos = player.m_20299_(1.0F);
		Vec3 lookVec = player.m_20154_();
		// The launch point sits 0.65 blocks ahead of the eyes and 0.35 lower, so the particle
		// trail starts near the hand rather than inside the camera.
		Vec3 launchPos = eyePos.m_82549_(lookVec.m_82490_(0.65D)).m_82520_(0.0D, -0.35D, 0.0D);
		
		Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(COMBUSTION_RANGE));
		// The ray ignores fluids and stops at block colliders, so the fireball bursts on the first
		// solid block within 20 blocks.
		BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		
		// With no block hit, the burst happens in mid-air at the full 20-block range.
		Vec3 impactPos = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : endPos;
		
		// Particles are spawned only on a server level; damage below still runs on either side.
		if(player.m_9236_() instanceof ServerLevel world) {
			this.spawnCombustionTrail(world, launchPos, impactPos);
			this.spawnCombustionImpact(world, impactPos);
		}
		
		AABB area = new AABB(impactPos.f_82479_ - COMBUSTION_IMPACT_RADIUS, impactPos.f_82480_ - COMBUSTION_IMPACT_RADIUS, impactPos.f_82481_ - COMBUSTION_IMPACT_RADIUS, impactPos.f_82479_ + COMBUSTION_IMPACT_RADIUS, impactPos.f_82480_ + COMBUSTION_IMPACT_RADIUS, impactPos.f_82481_ + COMBUSTION_IMPACT_RADIUS);
		// The box only narrows the search; the squared-distance test makes the area a true sphere.
		// A mob at a box corner is about 7.8 blocks away, over 4.5, so it is left out.
		List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_() && e.m_20275_(impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_) <= COMBUSTION_IMPACT_RADIUS * COMBUSTION_IMPACT_RADIUS);
		
		// One damage source with piercing added is shared by every target of this burst.
		DamageSource source = this.dealDamageComponent.getDamageSource(player);
		IDamageSourceHandler.getHandler(source).addAbilityPiercing(DEFAULT_PIERCING, this.getCore());
		
		for (LivingEntity target : targets) {
			// Each target is set on fire for 4 seconds before it is hurt.
			AbilityHelper.setSecondsOnFireBy(target, 4, player);
			this.dealDamageComponent.hurtTarget(player, target, COMBUSTION_DAMAGE, source);
		}
		
		player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
		player.m_9236_().m_6263_(null, impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
		
		this.cooldownComponent.startCooldown(player, COOLDOWN);
	}
	
//	================== BEAM ==================
	
	private void useBeam(Player player) {
		// BEAM consumes a dial use on start only; the ticks that follow do not check the dial
		// again.
		if (!DialHelper.tryUseGoldenDial(player, this.getRequiredDial())) return;
		this.continuousComponent.triggerContinuity(player, BEAM_DURATION);
	}
	
	private void onBeamStart(LivingEntity entity, IAbility ability) {
		this.hitTrackerComponent.clearHits();
		this.beamDamageInterval.restartIntervalToZero();
		AbilityAnimationController.stop(entity);
		// -1 keeps the hold animation running until stopped
		AbilityAnimationController.play(entity, ModAnimations.FLAME_BEAM_HOLD, -1);
		// The visual beam entity is spawned only on the server, so clients do not create a
		// duplicate.
		if(!entity.m_9236_().f_46443_) {
			FlameBeamEntity beam = new FlameBeamEntity(entity.m_9236_(), entity, (float)BEAM_RANGE);
			entity.m_9236_().m_7967_(beam);
		}
	}
	
	private void onBeamTick(LivingEntity entity, IAbility ability) {
		if(!(entity instanceof Player player)) return;
		Vec3 lookVec = player.m_20154_();
		Vec3 eyePos = player.m_20299_(1.0F);
		
	    if (this.beamDamageInterval.canTick()) {
	        // Hits are cleared at the start of each sweep so targets can be hit again on the next
	        // sweep. Inside one sweep the tracker blocks repeats, since the 2-block boxes sit 1
	        // block apart and overlap.
	        this.hitTrackerComponent.clearHits();
	        DamageSource source = this.dealDamageComponent.getDamageSource(player);
	        IDamageSourceHandler.getHandler(source).addAbilityPiercing(BEAM_PIERCING, this.getCore());
	        // Samples points d = 0 to 14 along the look direction, giving 15 overlapping boxes; a
	        // mob near one point can fall inside up to three of them.
	        for (double d = 0; d < BEAM_RANGE; d += 1.0D) {
	            Vec3 checkPos = eyePos.m_82549_(lookVec.m_82490_(d));
	            AABB hitBox = new AABB(checkPos.f_82479_ - 1, checkPos.f_82480_ - 1, checkPos.f_82481_ - 1, checkPos.f_82479_ + 1, checkPos.f_82480_ + 1, checkPos.f_82481_ + 1);
	            List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, hitBox, target -> target != player && target.m_6084_());
	            for (LivingEntity target : targets) {
	                if (this.hitTrackerComponent.canHit(target)) {
	                    AbilityHelper.setSecondsOnFireBy(target, 2, player);
	                    // Damage is dealt only when the tracker allows it, so each target takes
	                    // BEAM_DAMAGE_PER_TICK at most once per sweep.
	                    this.dealDamageComponent.hurtTarget(player, target, BEAM_DAMAGE_PER_TICK, source);
	                }
	            }
	        }
	    }
	}
	
	private void onBeamEnd(LivingEntity entity, IAbility ability) {
		AbilityAnimationController.stop(entity);
		// The beam's cooldown is started here rather than at use, so it counts from the moment the
		// beam stops.
		this.cooldownComponent.startCooldown(entity, 150F);
		if(!entity.m_9236_().f_46443_) {
			// Removes every beam entity this user owns within 32 blocks, which covers the 15-block
			// beam spawned at start.
			entity.m_9236_().m_6443_(FlameBeamEntity.class, entity.m_20191_().m_82400_(32D), e -> e.getOwner() == entity).forEach(Entity::m_146870_);
		}
	}

//	================== SNAP ==================
	
	private void useSnap(Player player) {
		// Stacks are checked before the dial, so an empty stack count does not consume a dial use.
		if(this.stackComponent.getStacks() <= 0) {
			player.m_5661_(Component.m_237115_("message.fightingstyles.no_stacks"), true);
			return;
		}
		// The dial is used before the target search, so a snap with no target still spends a dial
		// use but no stack.
		if (!DialHelper.tryUseGoldenDial(player, this.getRequiredDial())) return;
		AbilityAnimationController.stop(player);
		AbilityAnimationController.play(player, ModAnimations.FLAME_SNAP, SNAP_ANIMATION_DURATION);
		
		LivingEntity target = this.getTargetInSight(player, SNAP_RANGE);
		
		if(target == null) {
			player.m_5661_(ModI18n.NO_TARGET, true);
			return;
		}
		// A stack is spent only once a target is found; reaching zero triggers onStacksChange.
		this.stackComponent.addStacks(player, this, -1);
		
		if(player.m_9236_() instanceof ServerLevel world) {
			// Eight small puffs spread within plus or minus 0.15 blocks of a point 0.5 blocks in
			// front of the eyes.
			Vec3 handPos = player.m_20299_(1.0F).m_82549_(player.m_20154_().m_82490_(0.5D));
			for(int i = 0; i < 8; i++) {
				SimpleParticleData part = new SimpleParticleData(ModParticleTypes.MERA.get());
				part.setLife(6);
				part.setSize(1.5F);
				WyHelper.spawnParticles(part, world, 
				    handPos.f_82479_ + (world.f_46441_.m_188500_() - 0.5D) * 0.3D, 
				    handPos.f_82480_ + (world.f_46441_.m_188500_() - 0.5D) * 0.3D, 
				    handPos.f_82481_ + (world.f_46441_.m_188500_() - 0.5D) * 0.3D);
			}
			 
			// Aims the burst at the target's mid-height, with 20 puffs within plus or minus 0.75
			// blocks.
			Vec3 targetPos = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
			for (int i = 0; i < 20; i++) {
				double offsetX = (world.f_46441_.m_188500_() - 0.5D) * 1.5D;
			    double offsetY = (world.f_46441_.m_188500_() - 0.5D) * 1.5D;
			    double offsetZ = (world.f_46441_.m_188500_() - 0.5D) * 1.5D;
			    SimpleParticleData part = new SimpleParticleData(ModParticleTypes.MERA.get());
				part.setLife(12);
				part.setSize(3.0F);
				WyHelper.spawnParticles(part, world, targetPos.f_82479_ + offsetX, targetPos.f_82480_ + offsetY, targetPos.f_82481_ + offsetZ);
			}
		}
		// The snap builds its own damage source with the default piercing and sets the target on
		// fire for 3 seconds before the hit.
		DamageSource source = this.dealDamageComponent.getDamageSource(player);
		IDamageSourceHandler.getHandler(source).addAbilityPiercing(DEFAULT_PIERCING, this.getCore());
		AbilityHelper.setSecondsOnFireBy(target, 3, player);
		this.dealDamageComponent.hurtTarget(player, target, SNAP_DAMAGE, source);
		player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 1.5F);
		player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 1.2F);
	}
	
	private void onStacksChange(LivingEntity entity, IAbility ability, int stacks) {
		// At zero stacks SNAP goes on a 200 cooldown and its stacks are refilled, so the next snap
		// after the cooldown has a full count again.
		if(stacks <= 0) {
			this.cooldownComponent.startCooldown(entity, 200F);
			this.stackComponent.revertStacksToDefault(entity, this);
		}
	}
	
//	================== VISUAL EFFECTS ==================
	
	private void spawnCombustionTrail(ServerLevel world, Vec3 startPos, Vec3 impactPos) {
	    // The trail walks the straight line from the launch point to the impact point in
	    // 0.35-block steps; a 10-block line gives 29 particles.
	    Vec3 diff = impactPos.m_82546_(startPos);
	    double distance = diff.m_82553_();
	    // Stops here when the two points almost coincide, since normalizing a near-zero vector
	    // gives no usable direction.
	    if (distance <= 0.01D) return;
	    Vec3 direction = diff.m_82541_();
	    for (double d = 0; d < distance; d += 0.35D) {
	        Vec3 particlePos = startPos.m_82549_(direction.m_82490_(d));
	        SimpleParticleData mera = new SimpleParticleData(ModParticleTypes.MERA.get());
			mera.setLife(8);
			mera.setSize(3.2F);
			WyHelper.spawnParticles(mera, world, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_);
	    }
	}
	
	private void spawnCombustionImpact(ServerLevel world, Vec3 impactPos) {
	    for (int i = 0; i < 30; i++) {
	        // Random scatter: x and z within plus or minus 3.375 blocks. y runs from about -0.61
	        // to 3.44, so most of it rises above the impact point.
	        double offsetX = (world.f_46441_.m_188500_() - 0.5D) * COMBUSTION_IMPACT_RADIUS * 1.5D;
	        double offsetY = (world.f_46441_.m_188500_() - 0.15D) * COMBUSTION_IMPACT_RADIUS * 0.9D;
	        double offsetZ = (world.f_46441_.m_188500_() - 0.5D) * COMBUSTION_IMPACT_RADIUS * 1.5D;
	        SimpleParticleData part = new SimpleParticleData(ModParticleTypes.MERA.get());
			part.setLife(16);
			part.setSize(5.0F);
			WyHelper.spawnParticles(part, world, impactPos.f_82479_ + offsetX, impactPos.f_82480_ + offsetY, impactPos.f_82481_ + offsetZ);
	    }
	    
	    double radiusSq = COMBUSTION_IMPACT_RADIUS * COMBUSTION_IMPACT_RADIUS;
	    // Builds a dome: about 20 angles, a step of pi/10, times 8 heights (0.2 to 4.05). Each
	    // ring radius is sqrt(20.25 - h squared), which puts every point on a 4.5-block sphere; at
	    // h = 0.2 the ring is about 4.50 wide, and at h = 4.05 it is about 1.96.
	    for (double angle = 0; angle < Math.PI * 2; angle += Math.PI / 10) {
	        for (double height = 0.2D; height <= COMBUSTION_IMPACT_RADIUS; height += 0.55D) {
	            double ringRadius = Math.sqrt(Math.max(0, radiusSq - (height * height)));
	            double x = impactPos.f_82479_ + Math.cos(angle) * ringRadius;
	            double y = impactPos.f_82480_ + height;
	            double z = impactPos.f_82481_ + Math.sin(angle) * ringRadius;
	            SimpleParticleData dome = new SimpleParticleData(ModParticleTypes.MERA.get());
				dome.setLife(12);
				dome.setSize(3.4F);
				WyHelper.spawnParticles(dome, world, x, y, z);
	        }
	    }
	    
	    // A final burst of 20 larger puffs fills the dome's inside: x and z within plus or minus
	    // 2.25, y from 0 to 3.375.
	    for (int i = 0; i < 20; i++) {
	        double offsetX = (world.f_46441_.m_188500_() - 0.5D) * COMBUSTION_IMPACT_RADIUS * 1.0D;
	        double offsetY = world.f_46441_.m_188500_() * COMBUSTION_IMPACT_RADIUS * 0.75D;
	        double offsetZ = (world.f_46441_.m_188500_() - 0.5D) * COMBUSTION_IMPACT_RADIUS * 1.0D;
	        SimpleParticleData burst = new SimpleParticleData(ModParticleTypes.MERA.get());
			burst.setLife(10);
			burst.setSize(4.4F);
			WyHelper.spawnParticles(burst, world, impactPos.f_82479_ + offsetX, impactPos.f_82480_ + offsetY, impactPos.f_82481_ + offsetZ);
	    }
	}
	 
	/**
	 * Returns the nearest living entity whose mid-body lies within range and within 10 degrees of
	 * the look direction, or null.
	 */
	private LivingEntity getTargetInSight(Player player, double range) {
		Vec3 eyePos = player.m_20299_(1.0F);
	    Vec3 lookVec = player.m_20154_();
	    Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));
	    // The search box spans eye to end point, grown by 1 block, then the angle test narrows it
	    // to a cone.
	    AABB searchArea = new AABB(eyePos, endPos).m_82400_(1.0D);
	    List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, searchArea, e -> e != player && e.m_6084_());
	    LivingEntity closest = null;
	    // Starting at range with a strict less-than test, an entity at exactly range is never
	    // chosen.
	    double closestDist = range;
	    for (LivingEntity entity : entities) {
	        Vec3 toEntity = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D).m_82546_(eyePos);
	        double dist = toEntity.m_82553_();
	        if (dist > range) continue;
	        // Example: a mob 10 blocks ahead and 1.5 blocks to the side is at about 8.5 degrees
	        // and qualifies. At 2 blocks to the side it is about 11.3 degrees and is skipped.
	        double angle = Math.toDegrees(Math.acos(lookVec.m_82526_(toEntity.m_82541_())));
	        if (angle <= 10.0D && dist < closestDist) {
	            closest = entity;
	            closestDist = dist;
	        }
	    }
	    return closest;
	}
	
	/**
	 * Only swaps the display icon to match the new mode; returning true accepts every mode change.
	 */
	private boolean onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		switch(mode) {
		case COMBUSTION ->
			this.setDisplayIcon(COMBUSTION_ICON);
		case BEAM -> 
			this.setDisplayIcon(BEAM_ICON);
		case SNAP -> 
			this.setDisplayIcon(SNAP_ICON);
		}
		return true;
	}

	/**
	 * The three entries are read by index in the tooltip lines below, 0 to 2 for COMBUSTION, BEAM
	 * and SNAP, so their order must match.
	 */
	private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles", "flame_manipulation", Pair.of(
			"Launches a concentrated fireball that explodes on impact, dealing massive fire damage in an area", null), Pair.of(
					"Fires a continuous beam of flames that burns all enemies in its path", null), Pair.of(
							"Snap your fingers to ignite a target with precise flame strikes", null));
	
	private static final Component COMBUSTION_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.flame_combustion", "Combustion"));
	private static final Component BEAM_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.flame_beam", "Beam"));
	private static final Component SNAP_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.flame_snap", "Snap"));

	/**
	 * Registers the ability under the STYLE category; each advanced description line shows one
	 * mode's name, text, damage, range and cooldown or stacks.
	 */
	public static final AbilityCore<FlameManipulationAbility> INSTANCE = 
			new AbilityCore.Builder<FlameManipulationAbility>("flame_manipulation", "flame_manipulation", 
					AbilityCategory.STYLE, FlameManipulationAbility::new)
			.setIcon(COMBUSTION_ICON)
			
			.addDescriptionLine("Manipulate flames using a Golden Flame Dial. (Fruitless)")
			
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> COMBUSTION_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> DESCRIPTION[0],
					DealDamageComponent.getTooltip(COMBUSTION_DAMAGE),
					RangeComponent.getTooltip((float)COMBUSTION_RANGE, RangeComponent.RangeType.AOE),
					CooldownComponent.getTooltip(COOLDOWN)
					)
			
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> BEAM_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> DESCRIPTION[1],
					DealDamageComponent.getTooltip(BEAM_DAMAGE_PER_TICK),
					RangeComponent.getTooltip((float)BEAM_RANGE, RangeComponent.RangeType.LINE),
					CooldownComponent.getTooltip(150F)
					)
			
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> SNAP_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> DESCRIPTION[2],
					DealDamageComponent.getTooltip(SNAP_DAMAGE),
					RangeComponent.getTooltip((float)SNAP_RANGE, RangeComponent.RangeType.LINE),
					StackComponent.getTooltip(SNAP_STACKS)
					)
			
			.setNodeFactories(
					entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.FLAME_MANIPULATION, 10, -12, -12, ModAbilities.AXE_SLASH)
					).build("fightingstyles");
 
	/**
	 * Declaration order sets the alt mode cycle, with COMBUSTION as the starting mode given to the
	 * alt mode component.
	 */
	public enum Mode {
		COMBUSTION, 
		BEAM, 
		SNAP
	}
}
