/*
 * Handles the prediction side effects. tick sends DANGER_SENSITIVITY, TRAJECTORY_READING and
 * AMBIENT_OMEN to per-tick routines, which apply short MobEffectInstances while a threat condition
 * holds. Two event hooks cancel incoming hurt events or target changes. onLivingHurt checks
 * FORESIGHT before TRAJECTORY_READING, so a successful foresight evade returns before the
 * trajectory roll is made. Hostiles are found through SideEffectPassiveTicker.getHostiles and
 * projectiles through m_6443_ on the player's level. Visuals are drawn only on a ServerLevel.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class PredictionSideEffectEvents {

    private PredictionSideEffectEvents() {
    }

    public static void tick(Player player, SideEffectType sideEffectType) {
        switch (sideEffectType) {
            case DANGER_SENSITIVITY -> tickDangerSensitivity(player);
            case TRAJECTORY_READING -> tickTrajectoryReading(player);
            case AMBIENT_OMEN -> tickAmbientOmen(player);
            default -> {
            }
        }
    }

    /**
     * Only a Player victim is considered. Both branches cancel the event. Their splines are drawn
     * only when the source's m_7640_ is non-null, running from that entity's position to the
     * player's m_146892_.
     */
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Because of short-circuit evaluation, tryForesightEvade is reached only when
        // hasSideEffect reports FORESIGHT.
        if (TrionHelper.hasSideEffect(player, SideEffectType.FORESIGHT)
                && TrionHelper.tryForesightEvade(player, event.getSource())) {
            if (player.m_9236_() instanceof ServerLevel serverLevel && event.getSource().m_7640_() != null) {
                SideEffectVisualHelper.spawnSpline(serverLevel, event.getSource().m_7640_().m_20182_(),
                        player.m_146892_(), SideEffectType.FORESIGHT, 1.0f, 0.28f, 12, 0.07f);
            }
            event.setCanceled(true);
            return;
        }

        // Projectile hits are dodged with an 18% chance
        if (!TrionHelper.hasSideEffect(player, SideEffectType.TRAJECTORY_READING)
                || !event.getSource().m_269533_(DamageTypeTags.f_268524_)
                || player.m_217043_().m_188501_() > 0.18f) {
            return;
        }

        // f_19802_ is raised to at least 10 but never lowered, so 4 becomes 10 while 15 stays 15.
        player.f_19802_ = Math.max(player.f_19802_, 10);
        if (player.m_9236_() instanceof ServerLevel serverLevel && event.getSource().m_7640_() != null) {
            SideEffectVisualHelper.spawnSpline(serverLevel, event.getSource().m_7640_().m_20182_(),
                    player.m_146892_(), SideEffectType.TRAJECTORY_READING, 1.0f, 0.24f, 10, 0.06f);
        }
        event.setCanceled(true);
    }

    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player player)) {
            return;
        }

        LivingEntity attacker = event.getEntity();
        // The change is cancelled only when m_142582_ from attacker to player is false and
        // m_20280_ between them exceeds 36.0. If either check fails, the new target stands.
        if (TrionHelper.hasSideEffect(player, SideEffectType.AMBIENT_OMEN)
                && !attacker.m_142582_(player)
                && attacker.m_20280_(player) > 36.0) {
            event.setCanceled(true);
        }
    }

    /**
     * This triggers when getHostiles within 8.0 is non-empty, or when a live projectile whose
     * m_19749_ is not the player lies in the m_20191_ box grown by 6.0. Both effects last 24 ticks
     * and are reapplied on each qualifying call, so they run out within 24 ticks of the last
     * threat. f_19596_ uses amplifier 1 and f_19606_ uses amplifier 0.
     */
    private static void tickDangerSensitivity(Player player) {
        boolean hostileNearby = !SideEffectPassiveTicker.getHostiles(player, 8.0).isEmpty();
        boolean projectileNearby = !player.m_9236_().m_6443_(Projectile.class,
                player.m_20191_().m_82400_(6.0),
                projectile -> projectile.m_6084_() && projectile.m_19749_() != player).isEmpty();
        if (!hostileNearby && !projectileNearby) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 1, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 24, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 40 == 0) {
            SideEffectVisualHelper.spawnPulse(serverLevel, player.m_20182_().m_82520_(0.0, 0.1, 0.0),
                    SideEffectType.DANGER_SENSITIVITY, 1.1f, 0.26f, 14, 0.5f);
        }
    }

    /**
     * This applies the same two effects as danger sensitivity, but only for projectiles and within
     * an 8.0 box. On multiples of 20 of f_19797_ the query runs again, and only its first result
     * gets a spline.
     */
    private static void tickTrajectoryReading(Player player) {
        boolean projectileNearby = !player.m_9236_().m_6443_(Projectile.class,
                player.m_20191_().m_82400_(8.0),
                projectile -> projectile.m_6084_() && projectile.m_19749_() != player).isEmpty();
        if (!projectileNearby) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 1, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 24, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 20 == 0) {
            Projectile projectile = player.m_9236_().m_6443_(Projectile.class,
                    player.m_20191_().m_82400_(8.0),
                    other -> other.m_6084_() && other.m_19749_() != player).stream().findFirst().orElse(null);
            if (projectile != null) {
                SideEffectVisualHelper.spawnSpline(serverLevel, projectile.m_20182_(),
                        player.m_146892_(), SideEffectType.TRAJECTORY_READING, 1.0f, 0.26f, 10, 0.06f);
            }
        }
    }

    /**
     * A hostile within 14.0 for which player.m_142582_ is false is required. Only f_19596_ is
     * applied here, at amplifier 0, lower than the amplifier 1 the other two routines use.
     */
    private static void tickAmbientOmen(Player player) {
        boolean nearbyHiddenHostile = SideEffectPassiveTicker.getHostiles(player, 14.0).stream()
                .anyMatch(target -> !player.m_142582_(target));
        if (!nearbyHiddenHostile) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 70 == 0) {
            SideEffectVisualHelper.spawnPulse(serverLevel, player.m_20182_().m_82520_(0.0, 1.0, 0.0),
                    SideEffectType.AMBIENT_OMEN, 1.1f, 0.18f, 14, 1.2f);
        }
    }
}
