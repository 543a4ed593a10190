/*
 * Routes each sensory side-effect type from tick to its own private handler, and each handler
 * scans nearby entities, puts short hidden MobEffectInstance effects on the player or marks on the
 * targets, and draws particle visuals only on a ServerLevel and only when f_19797_ is a multiple
 * of a fixed period. Most handlers take their hostiles from SideEffectPassiveTicker.getHostiles.
 * The hearing handler calls TrionHelper.getNearbyTargets directly and so is not limited to
 * hostiles. Voice-print memory reads the UUID list kept by
 * SideEffectPassiveTicker.rememberRecentHostile, so it marks nothing until that method has stored
 * someone.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.EmotionPerceptionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class SensorySideEffectEvents {

    private SensorySideEffectEvents() {
    }

    /**
     * Types other than the eight listed fall into the empty default and do nothing, even when
     * SideEffectPassiveTicker routed them here by family.
     */
    public static void tick(Player player, SideEffectType type) {
        switch (type) {
            case SEEING_THROUGH_LIES -> tickSeeingThroughLies(player);
            case ECHO_MAPPING -> tickEchoMapping(player);
            case ENHANCED_HEARING -> tickEnhancedHearing(player);
            case TREMOR_SENSITIVITY -> tickTremorSensitivity(player);
            case LOW_LIGHT_VISION -> tickLowLightVision(player);
            case THERMAL_RESIDUE_SENSE -> tickThermalResidueSense(player);
            case WIND_READING -> tickWindReading(player);
            case VOICE_PRINT_MEMORY -> tickVoicePrintMemory(player);
            default -> {
            }
        }
    }

    private static void tickSeeingThroughLies(Player player) {
        // A hostile within radius 22.0 counts if it passes m_20145_, passes m_6047_ or fails the
        // player's m_142582_ check; any one of the three is enough.
        List<LivingEntity> deceptiveTargets = SideEffectPassiveTicker.getHostiles(player, 22.0).stream()
                .filter(target -> target.m_20145_() || target.m_6047_() || !player.m_142582_(target))
                .toList();
        if (deceptiveTargets.isEmpty()) {
            return;
        }

        // The player's effect lasts 90 ticks and each target's 70. The three trailing false flags
        // make each effect non-ambient, with no particles and no icon.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 90, 0, false, false, false));
        for (LivingEntity target : deceptiveTargets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 70, 0, false, false, false));
        }

        // The pulse is raised 1.0 above the player's m_20182_ position and appears at most once
        // every 60 ticks.
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 60 == 0) {
            SideEffectVisualHelper.spawnPulse(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D),
                    SideEffectType.SEEING_THROUGH_LIES, 1.4F, 0.28F, 18, 1.4F);
        }
    }

    private static void tickEchoMapping(Player player) {
        // Only the m_142582_ check decides here, so every hostile within 24.0 that fails it is
        // marked. The player's own effect needs at least one such hostile.
        List<LivingEntity> hiddenHostiles = SideEffectPassiveTicker.getHostiles(player, 24.0).stream()
                .filter(target -> !player.m_142582_(target))
                .toList();
        for (LivingEntity hostile : hiddenHostiles) {
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 55, 0, false, false, false));
        }

        if (!hiddenHostiles.isEmpty()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 50, 0, false, false, false));
            if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 60 == 0) {
                SideEffectVisualHelper.spawnPulse(level, player.m_20182_().m_82520_(0.0D, 0.1D, 0.0D),
                        SideEffectType.ECHO_MAPPING, 1.6F, 0.26F, 18, 0.5F);
            }
        }
    }

    private static void tickEnhancedHearing(Player player) {
        // Candidates are any TrionHelper targets within 18.0 that pass m_20096_ and also either
        // have m_20184_().m_165925_() above 0.003, are reported by EmotionPerceptionHelper as
        // targeting the player, or fail m_142582_. Only the nearest four by m_20280_ are kept. For
        // example, six qualifying targets at distances 2, 3, 5, 8, 9 and 12 keep the first four.
        List<LivingEntity> resonantTargets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 18.0).stream()
                .filter(target -> target.m_20096_())
                .filter(target -> target.m_20184_().m_165925_() > 0.003D
                        || EmotionPerceptionHelper.isTargetingPlayer(target, player)
                        || !player.m_142582_(target))
                .sorted(Comparator.comparingDouble(target -> target.m_20280_(player)))
                .limit(4L)
                .toList();
        if (resonantTargets.isEmpty()) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 35, 0, false, false, false));
        // Every 45 ticks this draws one pulse at the player's ground anchor and one ricochet per
        // kept target, so at most four ricochets appear.
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 45 == 0) {
            SideEffectVisualHelper.spawnPulse(level, getGroundAnchor(player), SideEffectType.ENHANCED_HEARING,
                    1.1F, 0.18F, 16, 0.35F);
            for (LivingEntity target : resonantTargets) {
                spawnSeismicRicochet(level, player, target);
            }
        }
    }

    /**
     * Draws a zigzag from the player's anchor to the target's. Two bounce points are offset to
     * opposite sides, three splines join them, and a smaller pulse ends the path at the target.
     */
    private static void spawnSeismicRicochet(ServerLevel level, Player player, LivingEntity target) {
        Vec3 origin = getGroundAnchor(player);
        Vec3 destination = getGroundAnchor(target);
        // If m_82557_ between the two anchors is below 1.0, the target gets no ricochet at all.
        if (origin.m_82557_(destination) < 1.0D) {
            return;
        }

        // Entity id parity picks which side the zigzag bounces to first
        int lateralSign = (target.m_19879_() & 1) == 0 ? 1 : -1;
        // With sign +1 the first bounce sits at progress 0.33, offset 0.42, and the second at
        // 0.66, offset -0.34. Sign -1 mirrors both offsets. The bounces rise 0.05 and 0.08
        // respectively.
        Vec3 bounceA = buildRicochetPoint(origin, destination, 0.33D, 0.42D * lateralSign, 0.05D);
        Vec3 bounceB = buildRicochetPoint(origin, destination, 0.66D, -0.34D * lateralSign, 0.08D);

        SideEffectVisualHelper.spawnSpline(level, origin, bounceA, SideEffectType.ENHANCED_HEARING,
                0.95F, 0.18F, 12, 0.04F);
        SideEffectVisualHelper.spawnSpline(level, bounceA, bounceB, SideEffectType.ENHANCED_HEARING,
                0.95F, 0.20F, 12, 0.04F);
        SideEffectVisualHelper.spawnSpline(level, bounceB, destination, SideEffectType.ENHANCED_HEARING,
                0.95F, 0.24F, 12, 0.05F);
        SideEffectVisualHelper.spawnPulse(level, destination, SideEffectType.ENHANCED_HEARING, 0.72F, 0.16F, 10, 0.22F);
    }

    private static Vec3 getGroundAnchor(LivingEntity entity) {
        // The height is the f_82289_ value of m_20191_() lifted by 0.08, combined with m_20185_
        // and m_20189_.
        return new Vec3(entity.m_20185_(), entity.m_20191_().f_82289_ + 0.08D, entity.m_20189_());
    }

    private static Vec3 buildRicochetPoint(Vec3 start, Vec3 end, double progress, double lateralOffset, double heightOffset) {
        Vec3 segment = end.m_82546_(start);
        // Horizontal direction perpendicular to the segment; falls back to +X for vertical segments
        Vec3 sideways = segment.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (sideways.m_82556_() < 0.0001D) {
            sideways = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            sideways = sideways.m_82541_();
        }

        // The base point is placed along start to end by progress, then shifted by lateralOffset
        // along the sideways vector.
        Vec3 base = start.m_165921_(end, progress);
        // The height ignores the interpolated value and uses the lower endpoint plus heightOffset.
        // For example, endpoints at 64.08 and 66.08 with offset 0.05 give 64.13.
        double groundY = Math.min(start.f_82480_, end.f_82480_);
        return new Vec3(
                base.f_82479_ + sideways.f_82479_ * lateralOffset,
                groundY + heightOffset,
                base.f_82481_ + sideways.f_82481_ * lateralOffset);
    }

    private static void tickTremorSensitivity(Player player) {
        for (LivingEntity hostile : SideEffectPassiveTicker.getHostiles(player, 16.0)) {
            // The 0.005 threshold here is stricter than the 0.003 used by the hearing handler, and
            // only hostiles passing m_20096_ qualify.
            if (hostile.m_20096_() && hostile.m_20184_().m_165925_() > 0.005D) {
                hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 35, 0, false, false, false));
                // This check runs inside the loop, so on a qualifying tick every moving hostile
                // gets its own pulse.
                if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 60 == 0) {
                    SideEffectVisualHelper.spawnPulse(level, hostile.m_20182_().m_82520_(0.0D, 0.1D, 0.0D),
                            SideEffectType.TREMOR_SENSITIVITY, 1.0F, 0.22F, 14, 0.4F);
                }
            }
        }
    }

    private static void tickLowLightVision(Player player) {
        // The handler returns when m_46803_ at m_20183_ is above 7, so the 220-tick effect applies
        // only at values 7 and below.
        if (player.m_9236_().m_46803_(player.m_20183_()) > 7) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 120 == 0) {
            SideEffectVisualHelper.spawnPulse(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D),
                    SideEffectType.LOW_LIGHT_VISION, 0.9F, 0.16F, 16, 1.2F);
        }
    }

    private static void tickThermalResidueSense(Player player) {
        for (LivingEntity hostile : SideEffectPassiveTicker.getHostiles(player, 16.0)) {
            // Only hostiles that are out of sight or were recently hurt leave a trace
            if (player.m_142582_(hostile) && hostile.f_20916_ <= 0) {
                continue;
            }
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 30, 0, false, false, false));
            if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 60 == 0) {
                // The pulse sits at 0.55 of the hostile's m_20206_, and the handler draws it every
                // 60 ticks.
                SideEffectVisualHelper.spawnPulse(level, hostile.m_20182_().m_82520_(0.0D, hostile.m_20206_() * 0.55D, 0.0D),
                        SideEffectType.THERMAL_RESIDUE_SENSE, 0.85F, 0.18F, 16, 1.5F);
            }
        }
    }

    private static void tickWindReading(Player player) {
        // Both 30-tick effects need m_45527_ to hold at the player's block position.
        if (!player.m_9236_().m_45527_(player.m_20183_())) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 30, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 80 == 0) {
            // The spline runs from m_146892_ to a point 3.5 along m_20154_ and is drawn every 80
            // ticks.
            SideEffectVisualHelper.spawnSpline(level, player.m_146892_(),
                    player.m_146892_().m_82549_(player.m_20154_().m_82490_(3.5D)),
                    SideEffectType.WIND_READING, 1.0F, 0.20F, 12, 0.04F);
        }
    }

    private static void tickVoicePrintMemory(Player player) {
        for (LivingEntity hostile : SideEffectPassiveTicker.getHostiles(player, 18.0)) {
            // getRecentHostiles parses the stored tag again for every hostile in the loop. A
            // hostile qualifies only if its m_20148_ is among the remembered UUIDs.
            if (SideEffectPassiveTicker.getRecentHostiles(player).contains(hostile.m_20148_())) {
                hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false, false));
                if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 70 == 0) {
                    SideEffectVisualHelper.spawnPulse(level, hostile.m_20182_().m_82520_(0.0D, hostile.m_20206_() + 0.05D, 0.0D),
                            SideEffectType.VOICE_PRINT_MEMORY, 0.7F, 0.20F, 12, 0.8F);
                }
            }
        }
    }
}
