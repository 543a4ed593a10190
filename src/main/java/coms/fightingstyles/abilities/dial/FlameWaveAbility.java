/*
 * Implements a channelled flame attack that runs for up to 140 ticks once started. During that
 * time it can spawn a rotating spiral of fire particles in front of the user and burn and hurt
 * living entities inside a forward cone. canUseCheck requires only players to hold the flame dial,
 * and onUseEvent consumes it and triggers the continuous component, whose start, tick and end
 * callbacks drive everything else. Each tick re-runs the use checks and stops channelling if they
 * fail, while three Interval counters decide when particles, damage and hit-tracker resets happen.
 * The cooldown only begins in the end callback.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

public class FlameWaveAbility extends Ability {
   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_wave.png");
   private static final float DAMAGE_PER_TICK = 12.0F;
   private static final double RANGE = 7.0D;
   private static final double CONE_ANGLE = 60.0D;
   private static final int BURN_DURATION = 3;
   private static final float COOLDOWN_TICKS = 200.0F;
   private static final float CHANNEL_DURATION = 140.0F;
   /**
    * The tooltip lines reuse the cooldown, channel and damage constants, but the range tooltip is
    * a literal 7.0F that has to be kept in step with RANGE by hand.
    */
   public static final AbilityCore<FlameWaveAbility> INSTANCE = new AbilityCore.Builder("flame_wave", "flame_wave", AbilityCategory.STYLE, FlameWaveAbility::new).setIcon(ICON).addDescriptionLine("Channels a continuous spiral of flames using a Flame Dial. Burns enemies caught in the blast.", new Object[0]).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), ContinuousComponent.getTooltip(CHANNEL_DURATION), DealDamageComponent.getTooltip(DAMAGE_PER_TICK), RangeComponent.getTooltip(7.0F, RangeComponent.RangeType.AOE)}).setNodeFactories(new AbilityCore.INodeFactory[]{(entity) -> TrainingPointNodeHelper.technology(entity, ModAbilities.FLAME_WAVE, 2, -24.0F, -12.0F)}).build("fightingstyles");
   private final ContinuousComponent continuousComponent;
   private final HitTrackerComponent hitTrackerComponent;
   private final DealDamageComponent dealDamageComponent;
   private final Interval particleInterval;
   private final Interval damageInterval;
   private final Interval clearHitsInterval;
   /**
    * Phase of the particle spiral in radians; it is reset to zero at each channel start and
    * advanced by 0.8 (about 46 degrees) every tick.
    */
   private double spiralAngle;

   public FlameWaveAbility(AbilityCore<FlameWaveAbility> core) {
      super(core);
      this.continuousComponent = (new ContinuousComponent(this)).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
      this.hitTrackerComponent = new HitTrackerComponent(this);
      this.dealDamageComponent = new DealDamageComponent(this);
      this.particleInterval = new Interval(1);
      // Damage is attempted on damageInterval ticks, but hit tracking is only cleared on the
      // longer clearHitsInterval, so a target already hit is refused by canHit until the next
      // clear even if another damage tick comes first.
      this.damageInterval = new Interval(4);
      this.clearHitsInterval = new Interval(8);
      this.spiralAngle = 0.0D;
      this.addComponents(new AbilityComponent[]{this.continuousComponent, this.hitTrackerComponent, this.dealDamageComponent});
      this.addCanUseCheck(this::canUseCheck);
      this.addUseEvent(this::onUseEvent);
   }

   private Item getRequiredDial() {
      return ModBlocks.FLAME_DIAL.get().m_5456_();
   }

   private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof Player)) {
         return AbilityUseResult.success();
      } else {
         Player player = (Player)entity;
         // Non-player casters skip the dial requirement entirely; a player fails with NO_DIAL when
         // DialHelper finds no flame dial.
         return !DialHelper.hasDial(player, this.getRequiredDial()) ? AbilityUseResult.fail(ModI18n.NO_DIAL) : AbilityUseResult.success();
      }
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      if (entity instanceof Player) {
         Player player = (Player)entity;
         // If consuming the dial fails, the channel is never triggered, so none of the continuity
         // callbacks run, including the one that starts the cooldown.
         if (!DialHelper.tryConsumeDial(player, this.getRequiredDial())) {
            return;
         }
      }

      this.continuousComponent.triggerContinuity(entity, CHANNEL_DURATION);
   }

   private void onContinuityStart(LivingEntity entity, IAbility ability) {
      // Clears leftover hits and restarts the particle and damage intervals, so a new channel's
      // timing does not carry over from a previous use.
      this.hitTrackerComponent.clearHits();
      this.particleInterval.restartIntervalToZero();
      this.damageInterval.restartIntervalToZero();
      this.spiralAngle = 0.0D;
   }

   private void onContinuityTick(LivingEntity entity, IAbility ability) {
      // Because canUse is re-run every tick, any failed check stops the channel early, which then
      // fires onContinuityEnd and its cooldown.
      if (this.canUse(entity).isFail()) {
         this.continuousComponent.stopContinuity(entity);
      } else {
         Vec3 lookVec = entity.m_20154_();
         // Origin for both the particles and the damage cone, raised by half of m_20192_();
         // dealDamageInCone applies the same offset to each target, so distances and angles are
         // measured between matching heights.
         Vec3 playerPos = entity.m_20182_().m_82520_(0.0D, (double)(entity.m_20192_() * 0.5F), 0.0D);
         if (this.particleInterval.canTick()) {
            this.spawnSpiralFlameParticles(entity, playerPos, lookVec);
         }

         if (this.damageInterval.canTick()) {
            this.dealDamageInCone(entity, playerPos, lookVec);
         }

         if (this.clearHitsInterval.canTick()) {
            this.hitTrackerComponent.clearHits();
         }

         // Advanced on every passing tick, whether or not particles were spawned, so the spiral
         // keeps turning at a steady rate.
         this.spiralAngle += 0.8D;
      }
   }

   private void spawnSpiralFlameParticles(LivingEntity entity, Vec3 playerPos, Vec3 lookVec) {
      // Particles are only sent from a server level; on a client the method does nothing.
      if (!entity.m_9236_().f_46443_ && entity.m_9236_() instanceof ServerLevel) {
         ServerLevel world = (ServerLevel)entity.m_9236_();
         int particleCount = 12;

         for(int i = 0; i < particleCount; ++i) {
            // Spreads the 12 points along the look direction: i=0 gives 1.05 and i=11 gives 1.05 +
            // 11/12 * 5.95 ≈ 6.50.
            double dist = 1.05D + (double)i / (double)particleCount * 5.95D;
            // Each point is phase-shifted by 0.7 rad from the previous one, and its radius grows
            // with distance from 0.51 at 1.05 to about 1.60 at 6.50, so the spiral widens into a
            // funnel.
            double spiralOffset = this.spiralAngle + (double)i * 0.7D;
            double spiralRadius = 0.3D + dist * 0.2D;
            Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
            // right and realUp are derived from lookVec and world up and serve as the two axes the
            // cos/sin offsets trace a circle on around the look direction.
            Vec3 right = lookVec.m_82537_(up).m_82541_();
            Vec3 realUp = right.m_82537_(lookVec).m_82541_();
            double offsetX = Math.cos(spiralOffset) * spiralRadius;
            double offsetY = Math.sin(spiralOffset) * spiralRadius;
            Vec3 spiralPos = playerPos.m_82549_(lookVec.m_82490_(dist)).m_82549_(right.m_82490_(offsetX)).m_82549_(realUp.m_82490_(offsetY));
            SimpleParticleData particle = new SimpleParticleData((ParticleType)ModParticleTypes.MERA.get());
            particle.setLife((int)WyHelper.randomWithRange(8, 15));
            particle.setSize((float)WyHelper.randomWithRange(3, 6));
            particle.setMotion(lookVec.f_82479_ * 0.1D + WyHelper.randomDouble() * 0.05D, lookVec.f_82480_ * 0.1D + WyHelper.randomDouble() * 0.05D, lookVec.f_82481_ * 0.1D + WyHelper.randomDouble() * 0.05D);
            WyHelper.spawnParticles(particle, world, spiralPos.f_82479_, spiralPos.f_82480_, spiralPos.f_82481_);
            // Every even index, six of the twelve, adds a smaller secondary particle that is
            // jittered by up to 0.3 and drifts slightly upward.
            if (i % 2 == 0) {
               SimpleParticleData subParticle = new SimpleParticleData((ParticleType)ModParticleTypes.MERA2.get());
               subParticle.setLife((int)WyHelper.randomWithRange(5, 10));
               subParticle.setSize((float)WyHelper.randomWithRange(2, 4));
               subParticle.setMotion(lookVec.f_82479_ * 0.05D, lookVec.f_82480_ * 0.05D + 0.02D, lookVec.f_82481_ * 0.05D);
               WyHelper.spawnParticles(subParticle, world, spiralPos.f_82479_ + WyHelper.randomDouble() * 0.3D, spiralPos.f_82480_ + WyHelper.randomDouble() * 0.3D, spiralPos.f_82481_ + WyHelper.randomDouble() * 0.3D);
            }
         }

      }
   }

   private void dealDamageInCone(LivingEntity entity, Vec3 playerPos, Vec3 lookVec) {
      // Cubic prefilter of side 2*RANGE around the origin; the loop below narrows it to a sphere
      // of RANGE and then to the cone.
      AABB area = new AABB(playerPos.f_82479_ - RANGE, playerPos.f_82480_ - RANGE, playerPos.f_82481_ - RANGE, playerPos.f_82479_ + RANGE, playerPos.f_82480_ + RANGE, playerPos.f_82481_ + RANGE);
      List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, area, (e) -> {
         return e != entity && e.m_6084_();
      });
      Iterator<LivingEntity> iterator = targets.iterator();

      // The nested loops skip targets beyond RANGE, outside the cone or refused by canHit, break
      // out only for a valid target to burn and damage it, and return once the iterator is
      // exhausted.
      while(true) {
         LivingEntity target;
         double distance;
         while(true) {
            if (!iterator.hasNext()) {
               return;
            }

            target = iterator.next();
            Vec3 toTarget = target.m_20182_().m_82520_(0.0D, (double)(target.m_20192_() * 0.5F), 0.0D).m_82546_(playerPos);
            distance = toTarget.m_82553_();
            if (!(distance > RANGE)) {
               toTarget = toTarget.m_82541_();
               // Cone of 30 degrees on each side of the look direction
               double angle = Math.toDegrees(Math.acos(lookVec.m_82526_(toTarget)));
               // Worked example with a level look and a target at origin height: 5 blocks ahead
               // and 2 to the side gives acos(5/√29) ≈ 21.8°, which is inside; 4 ahead and 3 to
               // the side gives ≈ 36.9°, which is skipped.
               if (angle <= 30.0D && this.hitTrackerComponent.canHit(target)) {
                  break;
               }
            }
         }

         // Sets the target on fire for BURN_DURATION seconds, crediting the caster, and then
         // applies DAMAGE_PER_TICK through the damage component.
         AbilityHelper.setSecondsOnFireBy(target, BURN_DURATION, entity);
         this.dealDamageComponent.hurtTarget(entity, target, DAMAGE_PER_TICK);
      }
   }

   private void onContinuityEnd(LivingEntity entity, IAbility ability) {
      // The cooldown counts from when the channel ends, whether it ran the full 140 ticks or was
      // stopped early.
      this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
   }
}
