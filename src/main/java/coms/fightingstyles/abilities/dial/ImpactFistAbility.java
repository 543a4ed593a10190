package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Impact Fist Ability
 *
 * Toggle modifier that enhances punches with Impact Dial.
 * - Normal punch: Knockback
 * - Airborne hit (Elephant Gun): Ground pound with AOE
 * - Consumes Impact Dial on successful hit
 *
 * Cooldown: 3 seconds
 */
public class ImpactFistAbility extends Ability {

    /**
     * Effect tuning follows; changing these also changes the tooltip values built in INSTANCE.
     */
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/impact_fist.png");

    // Damage constants
    private static final float PUNCH_DAMAGE = 12.0f;
    private static final float SLAM_DAMAGE = 18.0f;
    /**
     * Scales the recoil the user takes per enhanced hit: 3.0 * 0.3 = 0.9 airborne, 2.0 * 0.3 = 0.6
     * grounded.
     */
    private static final float SELF_DAMAGE_MULTIPLIER = 0.3f;

    // Ability constants
    private static final double PUNCH_RANGE = 4.0;
    /**
     * The slam hits entities within this distance of the user's position, not the target's, and
     * only within 2 blocks vertically.
     */
    private static final double SLAM_RADIUS = 3.5;
    private static final float KNOCKBACK_STRENGTH = 1.5f;
    private static final float MAX_DURATION = 300.0f; // 15 seconds
    private static final float COOLDOWN_TICKS = 60.0f; // 3 seconds

    public static final AbilityCore<ImpactFistAbility> INSTANCE = new AbilityCore.Builder(
            "impact_fist", "impact_fist",
            AbilityCategory.STYLE,
            ImpactFistAbility::new)
            .setIcon(ICON)
            .addDescriptionLine("Toggle: Enhances your attacks with Impact Dial energy. Consumes dials on successful hits.")
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    ContinuousComponent.getTooltip(MAX_DURATION),
                    DealDamageComponent.getTooltip(PUNCH_DAMAGE, SLAM_DAMAGE))
            // Training point tree: branches from Breath Burst
            .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.IMPACT_FIST, 5, -18, -9, ModAbilities.BREATH_BURST))
            .build("fightingstyles");

    private final ContinuousComponent continuousComponent;

    public ImpactFistAbility(AbilityCore<ImpactFistAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStartContinuity)
                .addEndEvent(this::onEndContinuity);
        this.addComponents(this.continuousComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Get the Impact Dial item from the block registry
     */
    private Item getRequiredDial() {
        return ModBlocks.IMPACT_DIAL.get().asItem();
    }

    /**
     * Non-player users always pass. A player needs a dial to turn the ability on, but can always
     * turn it off, even with no dial left.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.success();
        }

        // Can only activate if has dial, or is already active
        if (!this.continuousComponent.isContinuous() && !DialHelper.hasDial(player, this.getRequiredDial())) {
            return AbilityUseResult.fail(ModI18n.NO_DIAL);
        }

        return AbilityUseResult.success();
    }

    /**
     * The same use starts or stops continuity; the end event then starts the cooldown.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Toggle the continuity
        this.continuousComponent.triggerContinuity(entity);
    }

    /**
     * Makes continuity end on its own after MAX_DURATION ticks.
     */
    private void onStartContinuity(LivingEntity entity, IAbility ability) {
        // Set the max duration
        this.continuousComponent.setThresholdTime(entity, MAX_DURATION);
    }

    /**
     * Runs however continuity ends: toggled off, timed out, or stopped in onSuccessfulHit for lack
     * of a dial. Each of these starts the 3 second cooldown.
     */
    private boolean onEndContinuity(LivingEntity entity, IAbility ability) {
        // Start cooldown when the ability ends
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
        return true;
    }

    /**
     * Called when the player hits an entity with this ability active.
     * Consumes a dial and applies enhanced effects.
     *
     * @param player The player who hit
     * @param target The entity that was hit
     * @return true if the hit was enhanced and dial was consumed
     */
    public boolean onSuccessfulHit(Player player, LivingEntity target) {
        // While inactive the hit stays normal and no dial is used.
        if (!this.continuousComponent.isContinuous()) {
            return false;
        }

        // Try to consume a dial
        if (!DialHelper.tryConsumeDial(player, this.getRequiredDial())) {
            // No dial left, deactivate
            this.continuousComponent.stopContinuity(player);
            // Stopping here runs onEndContinuity, so running out of dials also starts the
            // cooldown. This hit is not enhanced.
            return false;
        }

        // Check if player is airborne (Elephant Gun)
        boolean isAirborne = !player.onGround();

        // The air check happens after the dial is used. Any hit while not on the ground counts,
        // including while jumping or falling.
        if (isAirborne) {
            // Elephant Gun - Ground pound with AOE
            this.performSlamEffects(player, target);
        } else {
            // Normal punch - knockback
            this.performPunchEffects(player, target);
        }

        // Apply recoil damage to self
        float selfDamage = (isAirborne ? 3.0f : 2.0f) * SELF_DAMAGE_MULTIPLIER;
        // Recoil comes after the effects, so the user is hurt even if the target was not.
        player.hurt(player.damageSources().generic(), selfDamage);

        return true;
    }

    public boolean isActive() {
        return this.continuousComponent.isContinuous();
    }

    /**
     * Grounded hit: 12 damage plus a push along the user's horizontal look.
     */
    private void performPunchEffects(Player player, LivingEntity target) {
        Vec3 lookVec = player.getLookAngle();

        // Deal the damage
        target.hurt(player.damageSources().playerAttack(player), PUNCH_DAMAGE);

        // Apply knockback
        Vec3 knockback = lookVec.scale(KNOCKBACK_STRENGTH);
        // Only the look's x and z are used, scaled by 1.5, plus a fixed 0.3 lift. Looking straight
        // up or down gives almost no horizontal push.
        target.setDeltaMovement(target.getDeltaMovement().add(knockback.x, 0.3, knockback.z));
        // Makes the server send the changed velocity to clients; without it the knockback would
        // not show.
        target.hurtMarked = true;

        // Particles
        this.spawnImpactParticles(player, target.position().add(0, target.getBbHeight() * 0.5, 0));
    }

    /**
     * Airborne hit: 18 to the target and 9 to every other living entity in range, each pushed away
     * from the user.
     */
    private void performSlamEffects(Player player, LivingEntity target) {
        Vec3 impactPos = player.position();

        // Deal main damage
        target.hurt(player.damageSources().playerAttack(player), SLAM_DAMAGE);

        // AOE damage and knockback around the slam point
        AABB aoeBox = new AABB(
                impactPos.x - SLAM_RADIUS, impactPos.y - 2, impactPos.z - SLAM_RADIUS,
                impactPos.x + SLAM_RADIUS, impactPos.y + 2, impactPos.z + SLAM_RADIUS);

        // The box is only a coarse search. The distance test trims it to a 3.5 radius sphere
        // around the user. The user and the primary target are excluded, so the target is not hit
        // twice.
        List<LivingEntity> nearbyTargets = player.level().getEntitiesOfClass(LivingEntity.class, aoeBox,
                entity -> entity != player && entity != target && entity.isAlive() &&
                        player.distanceTo(entity) <= SLAM_RADIUS);

        for (LivingEntity nearbyTarget : nearbyTargets) {
            // Half damage for AOE targets
            nearbyTarget.hurt(player.damageSources().playerAttack(player), SLAM_DAMAGE * 0.5f);

            // Push away from impact point
            Vec3 knockDir = nearbyTarget.position().subtract(impactPos);
            // Flattened before normalizing so the push is horizontal. An entity directly above or
            // below the user gets a zero vector, so it only gets the 0.5 lift.
            knockDir = new Vec3(knockDir.x, 0, knockDir.z).normalize();
            nearbyTarget.setDeltaMovement(nearbyTarget.getDeltaMovement().add(
                    knockDir.x * KNOCKBACK_STRENGTH,
                    0.5,
                    knockDir.z * KNOCKBACK_STRENGTH));
            nearbyTarget.hurtMarked = true;
        }

        // Strong knockback on primary target
        Vec3 knockDir = target.position().subtract(impactPos);
        knockDir = new Vec3(knockDir.x, 0, knockDir.z).normalize();
        // The primary target gets 1.5 * 1.5 = 2.25 horizontal and 0.7 vertical, stronger than the
        // AOE push.
        target.setDeltaMovement(target.getDeltaMovement().add(
                knockDir.x * KNOCKBACK_STRENGTH * 1.5,
                0.7,
                knockDir.z * KNOCKBACK_STRENGTH * 1.5));
        target.hurtMarked = true;

        // Big particle effects
        if (player.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.EXPLOSION, impactPos.x, impactPos.y, impactPos.z,
                    5, 0.5, 0.2, 0.5, 0);
            world.sendParticles(ParticleTypes.CLOUD, impactPos.x, impactPos.y, impactPos.z,
                    25, 1.5, 0.5, 1.5, 0.1);
            world.sendParticles(ParticleTypes.POOF, impactPos.x, impactPos.y, impactPos.z,
                    15, 1.0, 0.2, 1.0, 0.05);
        }
    }

    private void spawnImpactParticles(Player player, Vec3 pos) {
        if (player.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.EXPLOSION, pos.x, pos.y, pos.z,
                    1, 0, 0, 0, 0);
            world.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y, pos.z,
                    10, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
