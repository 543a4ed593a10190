/*
 * Implements a two-mode style ability, switched through an AltModeComponent, that entities holding
 * any devil fruit cannot use and that must also pass OctoArmsPassive's eight-arm check. In RAGE
 * mode a use starts a continuous run. Its start event spawns eight PunchingArmEntity tentacles,
 * its tick event deals an area damage wave every eighth tick, and its end event discards the
 * tentacles and starts the rage cooldown. In FIST mode a use instead fires one line-shaped sweep
 * of heavy piercing damage, spawns a ColossalTentacleEntity aimed at the nearest entity in the
 * look cone, and starts the longer fist cooldown. The tentacle list, per-wave hit set, wave timer
 * and random generator are instance state shared by the rage callbacks.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.entities.ColossalTentacleEntity;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.init.ModAbilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

/**
 * Mode changes swap the display name, so the name shown always matches what the next use will run.
 */
public class KrakenRageAbility extends Ability {
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");
    
    // Rage Mode: 8 Giant Flailing Tentacles
    private static final float RAGE_DURATION = 150.0F; // 7.5 seconds
    /**
     * Counted in ticks like the fist cooldown below, so 260 ticks is 13 seconds; it is started
     * only from onRageEnd, so it counts from when the run ends, not from when it began.
     */
    private static final float RAGE_COOLDOWN = 260.0F;
    /**
     * Used twice: as the half-width of the wave's search box on x and z, and as the distance cap
     * that trims that box, so only targets within 15 blocks are hit.
     */
    private static final float RAGE_RANGE = 15.0F;
    /**
     * Base damage per target per wave; onRageTick adds the held sword's m_43299_ value, so a sword
     * adding 5 makes each hit 17.
     */
    private static final float RAGE_DAMAGE_PER_HIT = 12.0F;
    /**
     * onRageTick counts up and fires when the counter reaches 8, so waves land on the 8th, 16th,
     * 24th tick calls and so on.
     */
    private static final int RAGE_ATTACK_INTERVAL = 8; // 0.4 seconds between attack waves
    /**
     * Also divides the full circle in spawnGiantTentacles, so the arms start 45 degrees apart.
     */
    private static final int RAGE_ARM_COUNT = 8;
    /**
     * Passed to setArmScale, and GIANT_THICKNESS to setArmThickness, for every rage tentacle.
     */
    private static final float GIANT_SCALE = 3.0F; // MASSIVE arms
    private static final float GIANT_THICKNESS = 2.5F; // Thick arms
    
    // Fist Mode: Colossal Arm Fist
    private static final float FIST_COOLDOWN = 1200.0F; // 60 seconds
    /**
     * Dealt to every living entity the fist sweep touches, not only to the chosen target.
     */
    private static final float FIST_DAMAGE = 90.0F;
    /**
     * Length of the aim ray used to pick a target and to place the default impact point; the
     * damage sweep uses its own 40 steps of 0.5.
     */
    private static final float FIST_RANGE = 20.0F;
    /**
     * Added to the damage source's handler once per punch, before the sweep, so every hit of that
     * punch carries it.
     */
    private static final float FIST_PIERCING = 0.6F; // 60% piercing
    
    // Translation keys
    private static final Component RAGE_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.kraken_rage_mode", "Kraken Rage"));
    private static final Component FIST_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.kraken_fist_mode", "Kraken's Fist"));
    private static final Component RAGE_DESC = Component.m_237115_("ability.fightingstyles.kraken_rage_mode.description");
    private static final Component FIST_DESC = Component.m_237115_("ability.fightingstyles.kraken_fist_mode.description");
    private static final Component FIST_PIERCING_LABEL = Component.m_237115_("ability.fightingstyles.kraken_fist_mode.piercing.label");
    private static final Component FIST_PIERCING_VALUE = Component.m_237115_("ability.fightingstyles.kraken_fist_mode.piercing.value");
    
    /**
     * One plain description line shared by both modes; the per-mode details come from the advanced
     * lines in the builder.
     */
    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles", "kraken_rage",
        ImmutablePair.of("\"KRAKEN RAGE!!!\" Toggle between RAGE MODE (8 giant flailing tentacles) and FIST MODE (KRAKEN'S FIST - a colossal piercing punch)! (Fruitless)", null));
    
    /**
     * Both advanced blocks, rage then fist, are built from the same constants the code uses, so a
     * changed constant updates tooltip and behaviour together.
     */
    public static final AbilityCore<KrakenRageAbility> INSTANCE = new AbilityCore.Builder("kraken_rage", "kraken_rage", AbilityCategory.STYLE, KrakenRageAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "kraken_rage"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                (entity, ability) -> {
                    return RAGE_NAME.m_6881_().m_130948_(Style.f_131099_.m_131157_(ChatFormatting.LIGHT_PURPLE));
                },
                (entity, ability) -> RAGE_DESC,
                ContinuousComponent.getTooltip(RAGE_DURATION),
                DealDamageComponent.getTooltip(RAGE_DAMAGE_PER_HIT),
                RangeComponent.getTooltip(RAGE_RANGE, RangeComponent.RangeType.AOE),
                CooldownComponent.getTooltip(RAGE_COOLDOWN))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                (entity, ability) -> {
                    return FIST_NAME.m_6881_().m_130948_(Style.f_131099_.m_131157_(ChatFormatting.DARK_PURPLE));
                },
                (entity, ability) -> FIST_DESC,
                DealDamageComponent.getTooltip(FIST_DAMAGE),
                (entity, ability) -> {
                    // Label and value are joined into one line, the label in green and the value
                    // in white.
                    return FIST_PIERCING_LABEL.m_6881_().m_130948_(Style.f_131099_.m_131157_(ChatFormatting.GREEN))
                        .m_7220_(FIST_PIERCING_VALUE.m_6881_().m_130948_(Style.f_131099_.m_131157_(ChatFormatting.WHITE)));
                },
                RangeComponent.getTooltip(FIST_RANGE, RangeComponent.RangeType.LINE),
                CooldownComponent.getTooltip(FIST_COOLDOWN))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setNodeFactories(
                    entity -> TrainingPointNodeHelper.martialArts(entity, ModAbilities.KRAKEN_RAGE, 10, 24.0F, -12.0F,
                            ModAbilities.INK_CLOUD))
            .build("fightingstyles");
    
    /**
     * Starts in RAGE, matching the RAGE_NAME set in the constructor; every mode change runs
     * onModeChange.
     */
    private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.RAGE)
            .addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));
    /**
     * A use in RAGE mode calls triggerContinuity, which leads to onRageStart, then onRageTick
     * repeatedly, then onRageEnd.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onRageStart)
            .addTickEvent(this::onRageTick)
            .addEndEvent(this::onRageEnd);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    /**
     * hurtTarget on this component is how both modes deal their damage.
     */
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    
    // Active tentacle entities for rage mode
    private List<PunchingArmEntity> rageTentacles = new ArrayList<>();
    /**
     * Entity ids hit in the current wave; it is cleared at the start of each wave, so a target
     * takes at most one hit per wave and can be hit again in the next.
     */
    private Set<Integer> hitTargetsThisCycle = new HashSet<>();
    /**
     * Tick calls since the last wave; reset to 0 at rage start and after each wave.
     */
    private int attackTimer = 0;
    /**
     * Shared by arm randomisation, particle scatter, knockback angles and sound pitch.
     */
    private Random random = new Random();
    
    /**
     * Registers the four components, then two can-use checks, OctoArmsPassive's eight-arm check
     * and the fruitless check, and the use event that branches on mode.
     */
    public KrakenRageAbility(AbilityCore<KrakenRageAbility> core) {
        super(core);
        this.addComponents(this.altModeComponent, this.continuousComponent, this.rangeComponent, this.dealDamageComponent);
        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addCanUseCheck(this::fruitlessCheck);
        this.addUseEvent(this::onUseEvent);
        this.setDisplayName(RAGE_NAME);
    }
    
    private AbilityUseResult fruitlessCheck(LivingEntity entity, IAbility ability) {
        // An entity without the devil fruit capability maps to false and passes; only one that has
        // any devil fruit fails, with a message that names the current display name.
        if (DevilFruitCapability.get(entity).map(p -> p.hasAnyDevilFruit()).orElse(false)) {
            return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.requires_fruitless", 
                ability.getDisplayName().getString()));
        }
        return AbilityUseResult.success();
    }
    
    /**
     * Returns true for both modes after choosing FIST_NAME or RAGE_NAME.
     */
    private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        if (mode == Mode.FIST) {
            this.setDisplayName(FIST_NAME);
        } else {
            this.setDisplayName(RAGE_NAME);
        }
        return true;
    }
    
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The mode is read at use time: RAGE hands over to the continuous component, while FIST
        // runs the whole punch inside this call.
        Mode currentMode = this.altModeComponent.getCurrentMode();
        
        if (currentMode == Mode.RAGE) {
            // Start Kraken Rage mode - 8 giant flailing tentacles
            this.continuousComponent.triggerContinuity(entity, RAGE_DURATION);
            
        } else {
            // Kraken's Fist - colossal arm punch
            executeColossalPunch(entity);
        }
    }
    
    // ==================== RAGE MODE ====================
    
    private void onRageStart(LivingEntity entity, IAbility ability) {
        // Reset before spawning so state from an earlier run cannot leak into the waves of this
        // one.
        this.rageTentacles.clear();
        this.hitTargetsThisCycle.clear();
        this.attackTimer = 0;
        
        // Sounds, particles and tentacle spawning happen only when f_46443_ is false; the resets
        // above run in either case.
        if (!entity.m_9236_().f_46443_) {
            // War cry - epic kraken roar
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                SoundEvents.f_11894_, SoundSource.PLAYERS, 2.0F, 0.7F);
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 1.5F, 1.2F);
            
            // Burst effect
            if (entity.m_9236_() instanceof ServerLevel) {
                ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
                
                // Particle ring
                for (int i = 0; i < 60; i++) {
                    // 60 angles 6 degrees apart; the inner loop walks radii 1.0, 1.5 up to 3.5,
                    // giving 6 particles per angle and 360 in total.
                    double angle = Math.PI * 2 * i / 60.0;
                    for (float r = 1.0F; r < 4.0F; r += 0.5F) {
                        serverWorld.m_8767_(ParticleTypes.f_123810_,
                            entity.m_20185_() + Math.cos(angle) * r,
                            entity.m_20186_() + 0.5,
                            entity.m_20189_() + Math.sin(angle) * r,
                            1, 0.0, 0.5, 0.0, 0.15);
                    }
                }
                
                // Scattered particles around the user
                for (int i = 0; i < 30; i++) {
                    // Each offset lies in [-3, 3), scattering 30 particles over a 6 by 6 square
                    // centred on the entity.
                    double offsetX = (random.nextDouble() - 0.5) * 6;
                    double offsetZ = (random.nextDouble() - 0.5) * 6;
                    serverWorld.m_8767_(ParticleTypes.f_123813_,
                        entity.m_20185_() + offsetX,
                        entity.m_20186_(),
                        entity.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Spawn 8 giant tentacles
            spawnGiantTentacles(entity);
        }
    }
    
    private void spawnGiantTentacles(LivingEntity entity) {
        // For i = 2 the angle is pi/2, so the offset is (0, 1); each arm starts one block out on a
        // unit circle and 1.5 blocks up.
        for (int i = 0; i < RAGE_ARM_COUNT; i++) {
            // Calculate spawn position around player
            double spawnAngle = Math.PI * 2 * i / RAGE_ARM_COUNT;
            double offsetX = Math.cos(spawnAngle) * 1.0;
            double offsetZ = Math.sin(spawnAngle) * 1.0;
            
            // The fourth argument is the arm's index i.
            PunchingArmEntity tentacle = new PunchingArmEntity(
                entity.m_9236_(), entity, null, i);
            
            tentacle.m_6034_(
                entity.m_20185_() + offsetX,
                entity.m_20186_() + 1.5,
                entity.m_20189_() + offsetZ);
            
            // Make arms MASSIVE and flailing
            tentacle.setArmScale(GIANT_SCALE);
            tentacle.setArmThickness(GIANT_THICKNESS);
            tentacle.setPhase(PunchingArmEntity.PunchPhase.FLAILING);
            // 150 + 20 gives 170, so an arm's own lifetime exceeds the run and onRageEnd discards
            // it first.
            tentacle.setMaxLifetime((int)(RAGE_DURATION + 20)); // Slightly longer than mode
            tentacle.setExtensionSpeed(0.3F);
            // Curve factor falls in [0.4, 0.7), flail amplitude in [50, 80) and flail speed in
            // [0.3, 0.6), so the arms move differently.
            tentacle.setCurveFactor(0.4F + random.nextFloat() * 0.3F);
            tentacle.setNumSegments(20);
            
            // Wild flailing parameters
            tentacle.setFlailAmplitude(50.0F + random.nextFloat() * 30.0F);
            tentacle.setFlailSpeed(0.3F + random.nextFloat() * 0.3F);
            // Two random phase offsets, each in [0, 2pi).
            tentacle.setFlailPhaseOffsets(
                random.nextFloat() * (float)Math.PI * 2,
                random.nextFloat() * (float)Math.PI * 2);
            
            // Check if player has a sword in the main hand for sword swinging
            boolean hasSword = entity.m_21205_().m_41720_() instanceof SwordItem;
            if (hasSword) {
                tentacle.setHoldsSword(true);
            }
            
            // Alternating styles
            PunchingArmEntity.ArmStyle[] styles = {
                PunchingArmEntity.ArmStyle.PINK_PHANTOM,
                PunchingArmEntity.ArmStyle.OCTOPUS_SUCKER,
                PunchingArmEntity.ArmStyle.PINK_PHANTOM,
                PunchingArmEntity.ArmStyle.OCTOPUS_SUCKER
            };
            // i % 4 runs 0, 1, 2, 3, 0 and so on, so styles alternate pink phantom and octopus
            // sucker around the ring.
            tentacle.setArmStyle(styles[i % styles.length]);
            
            // Added to the world first, then tracked so onRageEnd can discard it.
            entity.m_9236_().m_7967_(tentacle);
            this.rageTentacles.add(tentacle);
        }
    }
    
    private void onRageTick(LivingEntity entity, IAbility ability) {
        // Incremented on every tick call whatever f_46443_ is; only the damage step below is gated
        // on that flag.
        this.attackTimer++;
        
        // Attack on interval - all tentacles strike at once!
        if (this.attackTimer >= RAGE_ATTACK_INTERVAL) {
            this.attackTimer = 0;
            // Clearing here limits the dedup set to a single wave.
            this.hitTargetsThisCycle.clear();
            
            // Find and damage all targets in range
            AABB area = new AABB(
                entity.m_20185_() - RAGE_RANGE, entity.m_20186_() - 3.0, entity.m_20189_() - RAGE_RANGE,
                entity.m_20185_() + RAGE_RANGE, entity.m_20186_() + 6.0, entity.m_20189_() + RAGE_RANGE);
            
            // The box spans 30 blocks on x and z and runs from 3 below to 6 above the entity; the
            // predicate drops anything farther than RAGE_RANGE, cutting off the corners.
            List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, area,
                target -> target.m_6084_() && target != entity && entity.m_20270_(target) <= RAGE_RANGE);
            
            // A wave with no targets skips damage and the swing sound but has still reset the
            // timer.
            if (!targets.isEmpty() && !entity.m_9236_().f_46443_) {
                // One damage source is built per wave and shared by all hits in it.
                DamageSource damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
                
                // Sword bonus
                float damage = RAGE_DAMAGE_PER_HIT;
                // The sword bonus is read each wave, so it follows whatever is in the main hand at
                // that moment.
                boolean hasSword = entity.m_21205_().m_41720_() instanceof SwordItem;
                if (hasSword) {
                    damage += ((SwordItem) entity.m_21205_().m_41720_()).m_43299_();
                }
                
                for (LivingEntity target : targets) {
                    if (!this.hitTargetsThisCycle.contains(target.m_19879_())) {
                        this.dealDamageComponent.hurtTarget(entity, target, damage, damageSource);
                        this.hitTargetsThisCycle.add(target.m_19879_());
                        
                        // Knockback from all directions
                        double knockAngle = random.nextDouble() * Math.PI * 2;
                        double knockPower = 0.8 + random.nextDouble() * 0.5;
                        target.m_20334_(
                            Math.cos(knockAngle) * knockPower,
                            0.5 + random.nextDouble() * 0.3,
                            Math.sin(knockAngle) * knockPower);
                        
                        // Impact particles
                        if (entity.m_9236_() instanceof ServerLevel) {
                            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
                            serverWorld.m_8767_(ParticleTypes.f_123797_,
                                target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(),
                                15, 0.5, 0.5, 0.5, 0.2);
                        }
                    }
                }
                
                // Sound per attack wave
                entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5F, 0.6F + random.nextFloat() * 0.4F);
            }
        }
        
        // Remove dead tentacles from list
        this.rageTentacles.removeIf(t -> t == null || !t.m_6084_());
        
        // Visual flair - tentacle ring around player (reduced frequency)
        if (entity.f_19797_ % 3 == 0 && entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
            for (int i = 0; i < 8; i++) {
                // Eight points pi/4 apart, turning 0.2 rad per step of f_19797_, with the radius
                // swinging between 1.5 and 2.5; drawn only when f_19797_ is a multiple of 3.
                double angle = entity.f_19797_ * 0.2 + (Math.PI * i / 4);
                double radius = 2.0 + Math.sin(entity.f_19797_ * 0.1) * 0.5;
                serverWorld.m_8767_(ParticleTypes.f_123745_,
                    entity.m_20185_() + Math.cos(angle) * radius,
                    entity.m_20186_() + 0.5 + Math.sin(entity.f_19797_ * 0.15 + i) * 0.5,
                    entity.m_20189_() + Math.sin(angle) * radius,
                    1, 0.0, 0.05, 0.0, 0.01);
            }
        }
    }
    
    private void onRageEnd(LivingEntity entity, IAbility ability) {
        // Remove all tentacles
        for (PunchingArmEntity tentacle : this.rageTentacles) {
            // Only live arms are discarded; null or dead entries are skipped.
            if (tentacle != null && tentacle.m_6084_()) {
                tentacle.m_146870_();
            }
        }
        // Cleared after the loop so the next run starts empty.
        this.rageTentacles.clear();
        this.hitTargetsThisCycle.clear();
        
        if (!entity.m_9236_().f_46443_) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                SoundEvents.f_12320_, SoundSource.PLAYERS, 1.0F, 0.7F);
        }
        
        // Sits outside the f_46443_ check, so it runs whatever that flag is.
        this.cooldownComponent.startCooldown(entity, RAGE_COOLDOWN);
    }
    
    // ==================== FIST MODE ====================
    
    private void executeColossalPunch(LivingEntity entity) {
        // Everything below, including the cooldown, runs only when f_46443_ is false.
        if (entity.m_9236_().f_46443_) return;
        
        // Find target point
        Vec3 lookVec = entity.m_20154_();
        Vec3 eyePos = entity.m_20299_(1.0F);
        LivingEntity targetEntity = null;
        // Default impact point, 20 blocks along the look vector from the eye, used when no
        // candidate qualifies.
        Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(FIST_RANGE));
        
        // Check for entity in sight
        AABB searchArea = new AABB(
            eyePos.f_82479_ - 3.0, eyePos.f_82480_ - 3.0, eyePos.f_82481_ - 3.0,
            targetPos.f_82479_ + 3.0, targetPos.f_82480_ + 3.0, targetPos.f_82481_ + 3.0);
        
        // The box reaches from 3 blocks around the eye to 3 blocks around the default point.
        List<LivingEntity> potentialTargets = entity.m_9236_().m_6443_(
            LivingEntity.class, searchArea, target -> target.m_6084_() && target != entity);
        
        double closestDist = Double.MAX_VALUE;
        for (LivingEntity potential : potentialTargets) {
            // Vector from the eye to the candidate's mid-height point.
            Vec3 toTarget = potential.m_20182_().m_82520_(0, potential.m_20206_() / 2.0F, 0).m_82546_(eyePos);
            double dot = toTarget.m_82541_().m_82526_(lookVec);
            // With a unit look vector this dot is the cosine of the angle, so 0.7 keeps candidates
            // within about 45.6 degrees of the aim.
            if (dot > 0.7) {
                double dist = entity.m_20270_(potential);
                // Among cone candidates within 20 blocks the nearest wins; the strict comparison
                // keeps the earlier one on a tie.
                if (dist < closestDist && dist <= FIST_RANGE) {
                    closestDist = dist;
                    targetEntity = potential;
                    targetPos = potential.m_20182_().m_82520_(0, potential.m_20206_() / 2.0F, 0);
                }
            }
        }
        
        // Play charge sound
        entity.m_9236_().m_5594_(null, entity.m_20183_(),
            SoundEvents.f_12555_, SoundSource.PLAYERS, 2.0F, 0.5F);
        
        entity.m_9236_().m_5594_(null, entity.m_20183_(),
            SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0F, 0.8F);
        
        // Spawn colossal arm entity
        ColossalTentacleEntity colossalArm;
        // With a found target the arm is built to track that entity; otherwise it heads to the
        // fixed point.
        if (targetEntity != null) {
            colossalArm = new ColossalTentacleEntity(entity.m_9236_(), entity, targetEntity);
        } else {
            colossalArm = new ColossalTentacleEntity(entity.m_9236_(), entity, targetPos);
        }
        
        // Placed at 60% of the user's height, the same height the damage sweep starts from.
        colossalArm.m_6034_(
            entity.m_20185_(),
            entity.m_20186_() + entity.m_20206_() * 0.6,
            entity.m_20189_()
        );
        
        entity.m_9236_().m_7967_(colossalArm);
        
        // Apply piercing damage
        DamageSource damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
        // Piercing is added once to this source before any hit, so all hits of the sweep share it.
        IDamageSourceHandler.getHandler(damageSource).addAbilityPiercing(FIST_PIERCING, this.getCore());
        
        // Boxes are 4 blocks wide but only 0.5 apart, so they overlap; without this id set one
        // target could take 90 damage many times in one punch.
        Set<Integer> hitTargets = new HashSet<>();
        Vec3 startPos = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.6, 0);
        
        // 40 steps of 0.5 put box centres from 0 to 19.5 blocks ahead; with the 2-block half-width
        // the sweep reaches about 21.5 blocks and hits everything along the line.
        for (int i = 0; i < 40; i++) {
            Vec3 checkPos = startPos.m_82549_(lookVec.m_82490_(i * 0.5));
            
            AABB hitBox = new AABB(
                checkPos.f_82479_ - 2.0, checkPos.f_82480_ - 2.0, checkPos.f_82481_ - 2.0,
                checkPos.f_82479_ + 2.0, checkPos.f_82480_ + 2.0, checkPos.f_82481_ + 2.0);
            
            List<LivingEntity> hitList = entity.m_9236_().m_6443_(
                LivingEntity.class, hitBox, target -> 
                    target.m_6084_() && target != entity && !hitTargets.contains(target.m_19879_()));
            
            for (LivingEntity hit : hitList) {
                this.dealDamageComponent.hurtTarget(entity, hit, FIST_DAMAGE, damageSource);
                hitTargets.add(hit.m_19879_());
                
                Vec3 knockDir = lookVec.m_82541_();
                // Pushes 3 along the normalised look direction on x and z and 0.8 upward.
                hit.m_20334_(knockDir.f_82479_ * 3.0, 0.8, knockDir.f_82481_ * 3.0);
                
                if (entity.m_9236_() instanceof ServerLevel) {
                    ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
                    serverWorld.m_8767_(ParticleTypes.f_123812_,
                        hit.m_20185_(), hit.m_20186_() + hit.m_20206_() / 2.0F, hit.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.m_8767_(ParticleTypes.f_123797_,
                        hit.m_20185_(), hit.m_20186_() + hit.m_20206_() / 2.0F, hit.m_20189_(),
                        30, 1.0, 1.0, 1.0, 0.5);
                }
            }
        }
        
        if (entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
            for (int i = 0; i < 30; i++) {
                // 30 steps of 0.6 draw the trail from 0 to 17.4 blocks ahead.
                Vec3 particlePos = startPos.m_82549_(lookVec.m_82490_(i * 0.6));
                serverWorld.m_8767_(ParticleTypes.f_123796_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                    5, 0.5, 0.5, 0.5, 0.1);
                serverWorld.m_8767_(ParticleTypes.f_123810_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                    3, 0.3, 0.3, 0.3, 0.05);
            }
        }
        
        // The 1200-tick fist cooldown starts as soon as the punch has resolved.
        this.cooldownComponent.startCooldown(entity, FIST_COOLDOWN);
    }
    
    // ==================== MODES ====================
    
    public enum Mode {
        RAGE,
        FIST;
        
        @Override
        public String toString() {
            // Maps FIST to "Kraken's Fist" and every other value, here only RAGE, to "Kraken
            // Rage".
            return this == FIST ? "Kraken's Fist" : "Kraken Rage";
        }
    }
}
