package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.entities.projectiles.MilkyDialProjectile;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Milky Road Ability
 *
 * Creates a road of solid milk clouds using a Milky Dial.
 *
 * Normal use (no crouch): Shoots a Milky Dial cloud projectile
 * Crouch use (Alt): Toggle surf mode - creates a continuous trail of clouds
 *
 * Cooldown:
 * - Normal: 8 seconds
 * - Surf: Goes into cooldown when surfing ends
 */
public class MilkyRoadAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/milky_road.png");

    // Ability constants
    private static final float COOLDOWN_TICKS = 160.0f; // 8 seconds
    /**
     * Blocks per tick along the look direction; 0.8 * 20 = 16 blocks per second.
     */
    private static final float SURF_SPEED = 0.8f;

    private final ProjectileComponent projectileComponent;
    private final ContinuousComponent continuousComponent;

    public static final AbilityCore<MilkyRoadAbility> INSTANCE = new AbilityCore.Builder(
            "milky_road", "milky_road",
            AbilityCategory.STYLE,
            MilkyRoadAbility::new)
            .setIcon(ICON)
            .addDescriptionLine("Creates a road of solid clouds using a Milky Dial. The dial is not consumed.")
            .addDescriptionLine("Alt Mode: Sneak while casting to surf on a continuous cloud wave!")
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS))
            // Training point tree: branches from Flame Wave
            .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.MILKY_ROAD, 4, -22, -15, ModAbilities.FLAME_WAVE))
            .build("fightingstyles");

    public MilkyRoadAbility(AbilityCore<MilkyRoadAbility> core) {
        super(core);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onSurfStart)
                .addTickEvent(this::onSurfTick)
                .addEndEvent(this::onSurfEnd);
        this.addComponents(this.projectileComponent, this.continuousComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Get the Milky Dial item from the block registry
     */
    private Item getRequiredDial() {
        return ModBlocks.MILKY_DIAL.get().asItem();
    }

    /**
     * Non-players always fail, which the Player cast in onSurfTick depends on. This also applies
     * while surfing, so toggling surf off needs the dial too. Losing the dial ends surfing in
     * onSurfTick anyway.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.fail(null);
        }

        // Both modes require having the dial (it is not consumed)
        if (!DialHelper.hasDial(player, this.getRequiredDial())) {
            return AbilityUseResult.fail(ModI18n.NO_DIAL);
        }

        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player)) {
            return;
        }

        // The mode is chosen by sneaking at the moment of use.
        boolean isSneaking = entity.isCrouching();

        if (isSneaking) {
            // ALT MODE - Toggle surf mode
            // This goes into cooldown when surfing ends (see onSurfEnd)
            this.continuousComponent.triggerContinuity(entity, 300.0f); // Max 15 seconds of surfing
        } else {
            // NORMAL MODE - Shoot cloud
            // Goes into cooldown immediately
            this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
            this.projectileComponent.shoot(entity);
        }
    }

    // === Surf Mode ===

    private void onSurfStart(LivingEntity entity, IAbility ability) {
        // Give player an upward boost when starting to surf
        entity.setDeltaMovement(entity.getDeltaMovement().add(0, 0.5, 0));
        entity.fallDistance = 0;
    }

    /**
     * Runs every tick while surfing. It ends surfing as soon as the dial is gone.
     */
    private void onSurfTick(LivingEntity entity, IAbility ability) {
        // Check if player still has the dial
        if (!DialHelper.hasDial((Player) entity, this.getRequiredDial())) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Get player's look direction for movement
        Vec3 look = entity.getLookAngle();

        // Move in the direction the player is looking
        entity.setDeltaMovement(
                look.x * SURF_SPEED,
                look.y * SURF_SPEED,
                look.z * SURF_SPEED);

        // Reset fall distance so player doesn't take fall damage
        entity.fallDistance = 0;

        // Create clouds under the player every other tick
        if (entity.tickCount % 2 == 0 && !entity.level().isClientSide) {
            // Spawn a cloud projectile just below the player
            MilkyDialProjectile cloud = new MilkyDialProjectile(entity.level(), entity);
            cloud.setPos(entity.getX(), entity.getY() - 0.5, entity.getZ());
            // Shoot it slowly downward beneath the player
            cloud.shoot(0, -1, 0, 0.1f, 0);
            entity.level().addFreshEntity(cloud);

            // Particles
            ServerLevel world = (ServerLevel) entity.level();
            world.sendParticles(ParticleTypes.CLOUD,
                    entity.getX(), entity.getY(), entity.getZ(),
                    5, 0.5, 0, 0.5, 0.01);
        }
    }

    /**
     * Runs on any end, including timeout, toggling off, or losing the dial.
     */
    private void onSurfEnd(LivingEntity entity, IAbility ability) {
        // Go into cooldown when surfing ends
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }

    private MilkyDialProjectile createProjectile(LivingEntity entity) {
        return new MilkyDialProjectile(entity.level(), entity);
    }
}
