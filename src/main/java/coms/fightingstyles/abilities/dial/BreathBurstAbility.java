/*
 * Implements a dial-consuming mobility burst: using it spends a Breath Dial, shoves nearby living
 * entities outward, launches the player, and stores a fall-damage deadline 100 ticks ahead under
 * "breathBurstNoFallDamage" in the player's persistent data. canUseCheck rejects non-players and
 * players without the dial. onUseEvent repeats the player test and tries to consume the dial,
 * returning before the cooldown or any effect if that fails. Knockback targets are gathered around
 * the position captured before the player's own launch. Particles are spawned only when the level
 * is a ServerLevel.
 */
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Breath Burst - Breath Dial ability.
 * 
 * Launches the user in the direction they're looking
 * and pushes nearby entities away.
 * 
 * Cooldown: 80 ticks (4 seconds)
 */
public class BreathBurstAbility extends Ability {
    
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/breath_burst.png");
    /**
     * Radius in blocks, used four ways: to inflate the query box, as the exact distance filter,
     * scaled by 0.8 for the particle ring, and as the AOE range in the tooltip.
     */
    private static final double KNOCKBACK_RADIUS = 4.0;
    /**
     * Multiplies the normalized horizontal push direction, so a target due east gains 1.2 on x;
     * the vertical push is a fixed 0.20 instead.
     */
    private static final float KNOCKBACK_STRENGTH = 1.20f;
    /**
     * Base upward launch value, doubled by the next constant when the player is already moving
     * down at the moment of use.
     */
    private static final double BASE_LAUNCH_HEIGHT = 1.2;
    private static final double FALLING_MOMENTUM_MULTIPLIER = 2.0;
    
    // Config
    private static final float COOLDOWN_TICKS = 80.0f; // 4 seconds
    
    // Ability instance
    public static final AbilityCore<BreathBurstAbility> INSTANCE =
        new AbilityCore.Builder<>(
            "breath_burst",
            "breath_burst",
            AbilityCategory.STYLE,
            BreathBurstAbility::new
        )
        .setIcon(ICON)
        .addDescriptionLine("Uses a Breath Dial to launch yourself in the direction you're looking. Grants temporary fall damage immunity.")
        .addAdvancedDescriptionLine(
            AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN_TICKS),
            RangeComponent.getTooltip((float) KNOCKBACK_RADIUS, RangeComponent.RangeType.AOE)
        )
        // Training path: Technology (index 4)
        .setNodeFactories(
            entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.BREATH_BURST, 4, -20f, -12f, ModAbilities.EISEN_SHIELD)
        )
        .build("fightingstyles");
    
    public BreathBurstAbility(AbilityCore<BreathBurstAbility> core) {
        super(core);
        
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private Item getRequiredDial() {
        return ModBlocks.BREATH_DIAL.get().m_5456_();
    }

    /**
     * Non-players fail here with a null message, unlike the Axe Slash and Eisen Shield checks,
     * because the use event needs a player inventory to consume from.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.fail(null);
        }

        if (!DialHelper.hasDial(player, getRequiredDial())) {
            return AbilityUseResult.fail(ModI18n.NO_DIAL);
        }

        return AbilityUseResult.success();
    }
    
    /**
     * When tryConsumeDial returns false the method exits before the cooldown, knockback, launch
     * and particles, so a failed consume leaves the ability ready to use again.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return;
        }

        // Consume dial
        if (!DialHelper.tryConsumeDial(player, getRequiredDial())) {
            return;
        }
        
        // Apply cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
        
        // Captured once, before any velocity changes, and reused as the knockback origin and the
        // particle centre.
        Vec3 playerPos = player.m_20182_();

        // Snapshot nearby entities so we can apply an outward shove.
        AABB area = player.m_20191_().m_82400_(KNOCKBACK_RADIUS);
        // The inflated box is a coarse pre-filter; the m_20270_ distance test then drops entities
        // in the box's corners beyond KNOCKBACK_RADIUS, and the player and entities failing
        // m_6084_ are excluded.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
            candidate -> candidate != player
                && candidate.m_6084_()
                && player.m_20270_(candidate) <= KNOCKBACK_RADIUS);

        for (LivingEntity target : targets) {
            // The unit direction from player to target keeps the push equal at any distance: a
            // target 3 blocks east gives (1,0,0) and gains 1.2 on x and 0.20 on y. The direction's
            // own y component is ignored.
            Vec3 knockDir = target.m_20182_().m_82546_(playerPos).m_82541_();
            target.m_20256_(
                target.m_20184_().m_82520_(
                    knockDir.f_82479_ * KNOCKBACK_STRENGTH,
                    0.20,
                    knockDir.f_82481_ * KNOCKBACK_STRENGTH
                )
            );
            target.f_19864_ = true; // Sync velocity to the client
        }

        // Launch-only movement: no periodic flight force and no forced fall reset.
        Vec3 lookVec = player.m_20154_();
        // Read before the launch call below, so the falling bonus reflects the motion at the
        // moment of use.
        double currentVerticalVelocity = player.m_20184_().f_82480_;
        double launchForce = BASE_LAUNCH_HEIGHT;

        // Worked values: standing or rising gives 1.2 + 0.30 = 1.5, falling gives 1.2 × 2.0 + 0.30
        // = 2.7. With these constants the 0.8 floor in Math.max never applies.
        if (currentVerticalVelocity < 0.0) {
            // Falling (or already descending) gets extra momentum on this launch.
            launchForce *= FALLING_MOMENTUM_MULTIPLIER;
        }

        // Keep this as pure launch momentum so gravity can take over naturally.
        launchForce += 0.30;

        double horizontalMultiplier = 1.5;
        // Only the look vector's x and z feed this call, each scaled by 1.5, while the vertical
        // argument is launchForce, so the look's pitch does not change the upward part.
        player.m_20334_(
            lookVec.f_82479_ * horizontalMultiplier,
            Math.max(launchForce, 0.8),
            lookVec.f_82481_ * horizontalMultiplier
                );
        
        // Sync velocity to the client
        player.f_19864_ = true;
        
        // Grant fall damage immunity for a short duration after launch
        player.getPersistentData().m_128356_("breathBurstNoFallDamage", player.m_9236_().m_46467_() + 100); // 5 seconds
        
        // Effects
        if (player.m_9236_() instanceof ServerLevel) {
            // The cast is guarded by the instanceof test above.
            ServerLevel world = (ServerLevel)player.m_9236_();
            
            // Visual ring burst made of denser particles so the pulse reads clearly.
            for (int i = 0; i < 40; i++) {
                // Spaces 40 points evenly around a circle: i = 10 gives angle π/2, so x ≈ 0 and z
                // = 4.0 × 0.8 = 3.2, just inside the knockback radius.
                double angle = (2.0 * Math.PI * i) / 40;
                double x = Math.cos(angle) * KNOCKBACK_RADIUS * 0.8;
                double z = Math.sin(angle) * KNOCKBACK_RADIUS * 0.8;
                // Each ring point emits 2 particles with a small spread, raised 0.5 above the
                // captured position.
                world.m_8767_(ParticleTypes.f_123796_,
                    playerPos.f_82479_ + x, playerPos.f_82480_ + 0.5, playerPos.f_82481_ + z,
                    2, 0.2, 0.1, 0.2, 0.05);
            }
            
            // Central burst
            world.m_8767_(ParticleTypes.f_123796_,
                playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                15, 0.3, 0.5, 0.3, 0.1);
        }
    }
}
