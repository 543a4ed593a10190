/*
 * Battlefield-awareness side effects, driven by a per-tick dispatch and a damage hook that are
 * called from elsewhere. tick sends each enabled type to its handler. Each handler applies short
 * effects that the next tick renews, and spawns particles only on a ServerLevel when the player's
 * f_19797_ hits that handler's interval. onLivingHurt records who fought whom and scales damage
 * against anchored or familiar targets. The two paths share state through SideEffectPassiveTicker,
 * which holds the recent-hostile list, the intent anchor and the safe point.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class BattlefieldIntelSideEffectEvents {
    private BattlefieldIntelSideEffectEvents() {
    }

    public static void tick(Player player, SideEffectType sideEffectType) {
        // Types outside this group fall into the empty default, so one shared dispatcher can pass
        // every type here without effect.
        switch (sideEffectType) {
            case SPATIAL_PARTITIONING -> tickSpatialPartitioning(player);
            case TRION_SIGNATURE_TRACKING -> tickTrionSignatureTracking(player);
            case INTENT_ANCHOR -> tickIntentAnchor(player);
            case TERRAIN_MEMORY -> tickTerrainMemory(player);
            case DIRECTION_SENSE -> tickDirectionSense(player);
            case FAMILIARITY_INSTINCT -> tickFamiliarityInstinct(player);
            default -> {
            }
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        // Defensive half: a hostile that hurts the player is remembered, and with INTENT_ANCHOR it
        // becomes the player's anchor. The next tickIntentAnchor overwrites that anchor whenever
        // any hostile is within 18.
        if (event.getEntity() instanceof Player player && event.getSource().m_7639_() instanceof LivingEntity hostile) {
            if (TrionHelper.isHostile(hostile, player)) {
                SideEffectPassiveTicker.rememberRecentHostile(player, hostile);
                if (TrionHelper.hasSideEffect(player, SideEffectType.INTENT_ANCHOR)) {
                    SideEffectPassiveTicker.setIntentAnchor(player, hostile);
                }
            }
        }

        if (event.getSource().m_7639_() instanceof Player playerAttacker) {
            LivingEntity target = event.getEntity();
            // Familiarity is read before this hit records the target, so the first strike on a new
            // target is never boosted. Swapping these two lines would make every hit count as
            // familiar.
            boolean familiar = SideEffectPassiveTicker.getRecentHostiles(playerAttacker).contains(target.m_20148_());
            SideEffectPassiveTicker.rememberRecentHostile(playerAttacker, target);

            UUID anchorId = SideEffectPassiveTicker.getIntentAnchor(playerAttacker);
            if (TrionHelper.hasSideEffect(playerAttacker, SideEffectType.INTENT_ANCHOR)
                    && anchorId != null
                    && anchorId.equals(target.m_20148_())) {
                // The two multipliers stack. For example, 10 damage to an anchored, familiar
                // target becomes 10 × 1.22 = 12.2, then 12.2 × 1.12 ≈ 13.66.
                event.setAmount(event.getAmount() * 1.22F);
            }
            if (TrionHelper.hasSideEffect(playerAttacker, SideEffectType.FAMILIARITY_INSTINCT)
                    && familiar) {
                event.setAmount(event.getAmount() * 1.12F);
            }
        }
    }

    private static void tickSpatialPartitioning(Player player) {
        if (SideEffectPassiveTicker.isNearCover(player)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 35, 0, false, false, false));
        }
        if (!player.m_20096_()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
        }
        // The pulse is placed at getSafeTeleportPosition with a range of 5.0, raised 0.1, and
        // spawns once every 60 ticks.
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 60 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    TrionHelper.getSafeTeleportPosition(player, 5.0).m_82520_(0.0, 0.1, 0.0),
                    SideEffectType.SPATIAL_PARTITIONING,
                    0.9F,
                    0.2F,
                    16,
                    0.7F
            );
        }
    }

    private static void tickTrionSignatureTracking(Player player) {
        // Each hostile in range that passes the filter is marked for 45 ticks, so marks lapse soon
        // after a hostile leaves the 22.0 range.
        for (LivingEntity hostile : SideEffectPassiveTicker.getHostiles(player, 22.0)) {
            // Visible hostiles that are neither marked nor recently hurt need no tracking.
            if (player.m_142582_(hostile) && !hostile.m_21023_(MobEffects.f_19619_) && hostile.f_20916_ <= 0) {
                continue;
            }
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 45, 0, false, false, false));
            // On a tick that is a multiple of 50, one spline is drawn to every tracked hostile, so
            // several can appear at once.
            if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 50 == 0) {
                SideEffectVisualHelper.spawnSpline(
                        serverLevel,
                        player.m_146892_(),
                        hostile.m_146892_(),
                        SideEffectType.TRION_SIGNATURE_TRACKING,
                        1.0F,
                        0.22F,
                        12,
                        0.05F
                );
            }
        }
    }

    private static void tickIntentAnchor(Player player) {
        List<LivingEntity> hostiles = SideEffectPassiveTicker.getHostiles(player, 18.0);
        // The anchor is the hostile in range with the largest m_21233_. With no hostile in range
        // the method returns, and the last stored anchor is kept.
        LivingEntity anchor = hostiles.stream().max(Comparator.comparingDouble(LivingEntity::m_21233_)).orElse(null);
        if (anchor == null) {
            return;
        }

        SideEffectPassiveTicker.setIntentAnchor(player, anchor);
        anchor.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 0, false, false, false));

        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 40 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    anchor.m_20182_().m_82520_(0.0, anchor.m_20206_() + 0.15, 0.0),
                    SideEffectType.INTENT_ANCHOR,
                    0.8F,
                    0.24F,
                    12,
                    0.8F
            );
        }
    }

    private static void tickTerrainMemory(Player player) {
        // The safe point is stored on every tick, but the buffs below apply only when m_21223_ is
        // at most 55% of m_21233_. With 20 as m_21233_, the cutoff is 11.
        SideEffectPassiveTicker.rememberSafeGround(player);
        Vec3 safePoint = SideEffectPassiveTicker.getSafePoint(player);
        if (safePoint == null || player.m_21223_() > player.m_21233_() * 0.55F) {
            return;
        }

        if (player.m_20182_().m_82554_(safePoint) > 4.0) {
            // Only when more than 4.0 away from the safe point is the first effect added, at
            // amplifier 1.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 35, 1, false, false, false));
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 35, 0, false, false, false));

        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 80 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    safePoint.m_82520_(0.0, 0.15, 0.0),
                    SideEffectType.TERRAIN_MEMORY,
                    0.8F,
                    0.2F,
                    18,
                    0.7F
            );
        }
    }

    private static void tickDirectionSense(Player player) {
        SideEffectPassiveTicker.rememberSafeGround(player);
        Vec3 safePoint = SideEffectPassiveTicker.getSafePoint(player);
        // Nothing happens within 10.0 of the safe point, and nothing happens before a safe point
        // has been stored.
        if (safePoint == null || player.m_20182_().m_82554_(safePoint) <= 10.0) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 100 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    safePoint.m_82520_(0.0, 0.1, 0.0),
                    SideEffectType.DIRECTION_SENSE,
                    0.75F,
                    0.18F,
                    18,
                    0.7F
            );
        }
    }

    private static void tickFamiliarityInstinct(Player player) {
        for (LivingEntity hostile : SideEffectPassiveTicker.getHostiles(player, 18.0)) {
            // Only hostiles that are both in range and in the recent-hostile list take part. That
            // list is filled by onLivingHurt on both attacking and defending hits.
            if (!SideEffectPassiveTicker.getRecentHostiles(player).contains(hostile.m_20148_())) {
                continue;
            }
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 45, 0, false, false, false));
            // This is re-applied for each familiar hostile with the same duration, so two familiar
            // hostiles give the same result as one.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 24, 0, false, false, false));
            if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 70 == 0) {
                SideEffectVisualHelper.spawnPulse(
                        serverLevel,
                        hostile.m_20182_().m_82520_(0.0, hostile.m_20206_() + 0.05, 0.0),
                        SideEffectType.FAMILIARITY_INSTINCT,
                        0.75F,
                        0.2F,
                        14,
                        0.8F
                );
            }
        }
    }
}
