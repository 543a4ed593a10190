/*
 * Performs a forward dash that needs a sword. On use it reads the user's position and normalised
 * look vector, applies a 6-tick effect, and damages living entities near the 6-block segment
 * ahead. On the server it then draws particle trails and spawns one arm entity per damaged target,
 * reusing the hit set from the damage loop. Finally it pushes the user forward with half of the
 * dash vector plus a small upward push and starts the cooldown. Hits are judged from the start
 * position, so they are decided before any movement happens.
 */
package coms.fightingstyles.abilities.eightarmsword;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.entities.PunchingArmEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;

/**
 * Forward dash with a short damage resistance window,
 * dealing slash damage to all entities in a line.
 */
public class PhantomStepAbility extends Ability {

    /**
     * The icon points at a texture under the "mineminenomi" namespace, not at this mod's own
     * namespace.
     */
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi",
            "textures/abilities/soru.png");

    /**
     * A cooldown of 120 ticks is 6 seconds at 20 ticks per second. The same constant feeds the
     * tooltip and startCooldown, so the displayed value always matches the real one.
     */
    private static final float COOLDOWN_TICKS = 120.0f;
    /**
     * The dash length in blocks. It scales the look vector, bounds the projection test in the hit
     * loop, and sets how long the phase 1 and phase 2 particle loops run.
     */
    private static final float BASE_DISTANCE = 6.0f;
    private static final float DAMAGE = 6.0f;
    /**
     * The hit test compares a target's distance from the dash line against this value plus half
     * the target's width. For a 0.6-wide mob the limit is 2 + 0.3 = 2.3 blocks. Phase 2 places its
     * side particles at half this value on each side.
     */
    private static final float DASH_WIDTH = 2.0f; // width of the slash beam
    /**
     * The duration in ticks of the effect applied at the start of the dash, passed with amplifier
     * 4 and both boolean flags false.
     */
    private static final int INVULN_TICKS = 6;

    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "mineminenomi", "phantom_step",
            ImmutablePair.of(
                    "\"My phantom arms carry me forward!\" "
                            + "Dash through enemies - blades slash all you pass. "
                            + "Brief invulnerability during movement.",
                    null
            )
    );

    /**
     * The core uses the STYLE category, the imbuing haki nature and the slash source type. Its
     * advanced tooltip is built from the same COOLDOWN_TICKS and DAMAGE constants that the use
     * handler applies.
     */
    public static final AbilityCore<PhantomStepAbility> INSTANCE = new AbilityCore.Builder<>(
            "phantom_step", "phantom_step",
            AbilityCategory.STYLE,
            PhantomStepAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceType(SourceType.SLASH)
            .build("fightingstyles");

    private final DealDamageComponent dealDamageComponent;

    /**
     * The constructor registers only the damage component. The sword check is added as a can-use
     * condition, so onUseEvent runs only after that check passes.
     */
    public PhantomStepAbility(AbilityCore<PhantomStepAbility> core) {
        super(core);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.dealDamageComponent);
        this.addCanUseCheck(AbilityUseConditions::requiresSword);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * All effects happen inside this single call. No state is carried from one use to the next
     * except the cooldown.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        float distance = BASE_DISTANCE;

        // Calculate dash direction and target
        Vec3 startPos = entity.m_20182_();
        // The look vector is normalised so that its dot product with an offset gives the distance
        // along the dash in blocks. It also makes the scaled dashVec exactly BASE_DISTANCE long.
        Vec3 lookVec = entity.m_20154_().m_82541_();
        Vec3 dashVec = lookVec.m_82490_(distance);
        // endPos is only computed for the hit box and the endpoint particles. The entity is never
        // placed there; it is moved by the velocity set at the end of the method.
        Vec3 endPos = startPos.m_82549_(dashVec);

        // Sound
        if (!entity.m_9236_().f_46443_) {
            // The sound plays only when the level's client flag is false. A null player argument
            // means no nearby player is excluded from hearing it.
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_11852_,
                    SoundSource.PLAYERS, 0.8f, 1.5f);
        }

        // Brief invulnerability via a high-amplifier potion effect
        entity.m_7292_(new MobEffectInstance(
                MobEffects.f_19606_, INVULN_TICKS, 4, false, false));

        // Damage everything along the dash line
        AABB dashBox = new AABB(
                Math.min(startPos.f_82479_, endPos.f_82479_) - 2, startPos.f_82480_ - 1, Math.min(startPos.f_82481_, endPos.f_82481_) - 2,
                Math.max(startPos.f_82479_, endPos.f_82479_) + 2, startPos.f_82480_ + 2, Math.max(startPos.f_82481_, endPos.f_82481_) + 2);

        // The candidate box spans the start and end X and Z, each padded by 2 blocks. Vertically
        // it runs from 1 below to 2 above the start Y only, so looking up or down does not lift
        // the box. For example, looking due east from x = 0 gives an X range of -2 to 8. The
        // filter drops dead entities and the user.
        List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class,
                dashBox, target -> target.m_6084_() && target != entity);

        // Track which targets we already hit (avoid double-hitting)
        Set<UUID> hitTargets = new HashSet<>();

        // One damage source is built per use and shared by every hit in the loop.
        DamageSource source = FightingStyleDamageSources.ability(entity, this.getCore());

        // Only hit those roughly inline with the dash
        for (LivingEntity target : targets) {
            // proj is the target's offset measured along the look direction. It must lie strictly
            // between 0 and 6, so targets behind the user or beyond the end of the dash are
            // skipped.
            Vec3 toTarget = target.m_20182_().m_82546_(startPos);
            double proj = toTarget.m_82526_(lookVec);
            if (proj > 0 && proj < distance) {
                // closest is the point on the dash line nearest the target's position, and dist is
                // how far the target is from it. For example, with a start at the origin, a look
                // of (1,0,0) and a target at (3,0,1.5), proj is 3, closest is (3,0,0) and dist is
                // 1.5, which is within 2.3, so the target is hit.
                Vec3 closest = startPos.m_82549_(lookVec.m_82490_(proj));
                double dist = target.m_20182_().m_82554_(closest);
                // The UUID set limits each entity to one hit per use. Phase 3 reads the same set
                // so that only damaged targets get visuals.
                if (dist <= DASH_WIDTH + target.m_20205_() / 2.0f && !hitTargets.contains(target.m_20148_())) {
                    this.dealDamageComponent.hurtTarget(entity, target, DAMAGE, source);
                    hitTargets.add(target.m_20148_());
                }
            }
        }

        // Server-side visuals and phantom arms
        if (!entity.m_9236_().f_46443_) {
            // The cast relies on the client-flag check in the enclosing if.
            ServerLevel serverLevel = (ServerLevel) entity.m_9236_();

            // Phase 1: Continuous trail along the dash path
            for (double d = 0; d < distance; d += 0.3) {
                Vec3 pathPos = startPos.m_82549_(lookVec.m_82490_(d));
                // The trail is raised 1 block above the path. The path itself follows the look
                // vector, so the trail tilts when the user looks up or down.
                pathPos = pathPos.m_82520_(0, 1.0, 0); // chest height

                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        pathPos.f_82479_, pathPos.f_82480_, pathPos.f_82481_,
                        2, 0.15, 0.15, 0.15, 0.01);

                // Occasional extra particle
                if (d % 1.0 < 0.4) {
                    // d advances in 0.3 steps, so this condition keeps steps whose fractional part
                    // is under 0.4. For example, d = 0 and 0.3 pass, while 0.6 and 0.9 do not.
                    serverLevel.m_8767_(ParticleTypes.f_123766_,
                            pathPos.f_82479_, pathPos.f_82480_, pathPos.f_82481_,
                            1, 0, 0, 0, 0);
                }

                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        pathPos.f_82479_, pathPos.f_82480_ + 0.5, pathPos.f_82481_,
                        3, 0.2, 0.3, 0.2, 0.3);
            }

            // Phase 2: Particles along both sides of the path
            Vec3 perpendicular = new Vec3(-lookVec.f_82481_, 0, lookVec.f_82479_).m_82541_();
            // The perpendicular is the look vector rotated 90 degrees in the horizontal plane.
            // Side values of -1 and 1 put particles 1 block to each side. With d at 0, 0.8 and so
            // on up to 5.6, that is 8 positions and 16 particles.
            for (double d = 0; d < distance; d += 0.8) {
                for (int side = -1; side <= 1; side += 2) {
                    Vec3 slashTarget = startPos.m_82549_(lookVec.m_82490_(d))
                            .m_82549_(perpendicular.m_82490_(side * DASH_WIDTH * 0.5))
                            .m_82520_(0, 0.5, 0);

                    serverLevel.m_8767_(ParticleTypes.f_123745_,
                            slashTarget.f_82479_, slashTarget.f_82480_, slashTarget.f_82481_,
                            1, 0.1, 0.1, 0.1, 0.02);
                }
            }

            // Phase 3: Punching arm blades spawn at each hit target
            int slashIndex = 0;
            // The loop walks the original target list and keeps only entries in hitTargets.
            // slashIndex counts only those hits, so successive hit targets get indices 0, 1, 2 and
            // so on.
            for (LivingEntity target : targets) {
                if (hitTargets.contains(target.m_20148_())) {
                    // Spawn 3 slash effects at the target
                    for (int i = 0; i < 3; i++) {
                        // The three particles sit at 0, 120 and 240 degrees on a 0.5-block circle
                        // around the target, each 0.3 higher than the one before.
                        double angle = (2.0 * Math.PI / 3.0) * i;
                        serverLevel.m_8767_(ParticleTypes.f_123766_,
                                target.m_20185_() + Math.cos(angle) * 0.5,
                                target.m_20186_() + 0.8 + i * 0.3,
                                target.m_20189_() + Math.sin(angle) * 0.5,
                                1, 0, 0, 0, 0);
                    }

                    // Impact burst
                    serverLevel.m_8767_(ParticleTypes.f_123797_,
                            target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                            8, 0.4, 0.3, 0.4, 0.15);
                    serverLevel.m_8767_(ParticleTypes.f_123808_,
                            target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                            6, 0.3, 0.3, 0.3, 0.1);

                    // Spawn punching arm blade entity
                    PunchingArmEntity punchingArm = new PunchingArmEntity(serverLevel, entity, target, slashIndex);
                    punchingArm.setMaxLifetime(15);
                    punchingArm.setExtensionSpeed(0.5f);
                    punchingArm.setRetractionSpeed(0.3f);
                    punchingArm.setImpactDuration(4);
                    punchingArm.setArmStyle(PunchingArmEntity.ArmStyle.PINK_PHANTOM);
                    punchingArm.setHoldsSword(true);
                    // The phase offset grows by 0.4 per hit target, so arms spawned in the same
                    // use are staggered: 0, 0.4, 0.8 and so on.
                    punchingArm.setSlashPhaseOffset(slashIndex * 0.4f);
                    // The arm is added to the level only after all of its settings have been
                    // applied.
                    serverLevel.m_7967_(punchingArm);

                    slashIndex++;
                }
            }

            // Phase 4: Impact burst at dash endpoint
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                    endPos.f_82479_, endPos.f_82480_ + 1.0, endPos.f_82481_,
                    1, 0, 0, 0, 0);

            // The endpoint bursts are emitted even when no target was hit.
            serverLevel.m_8767_(ParticleTypes.f_123789_,
                    endPos.f_82479_, endPos.f_82480_ + 1.0, endPos.f_82481_,
                    15, 0.3, 0.5, 0.3, 0.1);

            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    endPos.f_82479_, endPos.f_82480_ + 1.0, endPos.f_82481_,
                    8, 0.4, 0.6, 0.4, 0.05);
        }

        // Apply velocity in look direction
        AbilityHelper.setDeltaMovement(entity, dashVec.f_82479_ * 0.5, 0.1, dashVec.f_82481_ * 0.5);

        // Cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }
}
