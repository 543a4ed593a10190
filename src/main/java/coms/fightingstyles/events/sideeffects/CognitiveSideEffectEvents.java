/*
 * Cognitive side effects: a per-tick dispatcher plus damage and experience hooks, all called from
 * elsewhere. Most tick handlers apply short effects that the next tick renews, gated on a
 * condition such as the number of nearby hostiles or the m_21223_ to m_21233_ ratio. Particles
 * spawn only on a ServerLevel when the player's f_19797_ is a multiple of each handler's interval.
 * ENHANCED_MEMORY and PAIN_COMPARTMENTALIZATION each pair a visual or buff tick with a hook that
 * changes an amount.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public final class CognitiveSideEffectEvents {
    private CognitiveSideEffectEvents() {
    }

    public static void tick(Player player, SideEffectType sideEffectType) {
        switch (sideEffectType) {
            case MULTI_TRACK_COGNITION -> tickMultiTrackCognition(player);
            case ENHANCED_MEMORY -> tickEnhancedMemory(player);
            case COMBAT_CADENCE -> tickCombatCadence(player);
            case PERFECT_PITCH -> tickPerfectPitch(player);
            case BALANCE_SENSE -> tickBalanceSense(player);
            case PAIN_COMPARTMENTALIZATION -> tickPainCompartmentalization(player);
            default -> {
            }
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player
                && TrionHelper.hasSideEffect(player, SideEffectType.PAIN_COMPARTMENTALIZATION)
                && player.m_21223_() <= player.m_21233_() * 0.45F) {
            event.setAmount(event.getAmount() * 0.82F);
        }
    }

    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (!TrionHelper.hasSideEffect(player, SideEffectType.ENHANCED_MEMORY)) {
            return;
        }
        // The orb value is scaled by 1.35 and rounded, with 1 as the floor: 3 becomes 4, 10
        // becomes 14 (13.5 rounds up), 1 stays 1, and 0 is raised to 1.
        event.getOrb().f_20770_ = Math.max(1, Math.round(event.getOrb().f_20770_ * 1.35F));
    }

    private static void tickMultiTrackCognition(Player player) {
        List<LivingEntity> hostiles = SideEffectPassiveTicker.getHostiles(player, 16.0);
        // At least two hostiles within 16.0 are needed. At four or more, the second effect rises
        // to amplifier 1.
        if (hostiles.size() < 2) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 40, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, hostiles.size() >= 4 ? 1 : 0, false, false, false));
        // Hostiles are taken in the order getHostiles returns them: up to three are marked and up
        // to two get splines.
        for (int index = 0; index < Math.min(3, hostiles.size()); index++) {
            hostiles.get(index).m_7292_(new MobEffectInstance(MobEffects.f_19619_, 30, 0, false, false, false));
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 40 == 0) {
            for (int index = 0; index < Math.min(2, hostiles.size()); index++) {
                LivingEntity hostile = hostiles.get(index);
                SideEffectVisualHelper.spawnSpline(
                        serverLevel,
                        player.m_146892_(),
                        hostile.m_146892_(),
                        SideEffectType.MULTI_TRACK_COGNITION,
                        1.0F,
                        0.22F,
                        12,
                        0.05F
                );
            }
        }
    }

    private static void tickEnhancedMemory(Player player) {
        // This tick only draws a pulse every 100 ticks. The gameplay change for this type is in
        // onPickupXp.
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 100 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    player.m_20182_().m_82520_(0.0, 1.0, 0.0),
                    SideEffectType.ENHANCED_MEMORY,
                    0.8F,
                    0.18F,
                    16,
                    1.0F
            );
        }
    }

    private static void tickCombatCadence(Player player) {
        // The method continues only when f_20921_ is positive or f_20911_ is set. tickPerfectPitch
        // uses the same gate.
        if (!(player.f_20921_ > 0.0F) && !player.f_20911_) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 50 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    player.m_20182_().m_82520_(0.0, 1.0, 0.0),
                    SideEffectType.COMBAT_CADENCE,
                    0.7F,
                    0.18F,
                    10,
                    1.0F
            );
        }
    }

    private static void tickPerfectPitch(Player player) {
        if (!(player.f_20921_ > 0.0F) && !player.f_20911_) {
            return;
        }
        // Past the gate, this type only draws a pulse every 50 ticks.
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 50 == 0) {
            SideEffectVisualHelper.spawnPulse(
                    serverLevel,
                    player.m_20182_().m_82520_(0.0, 1.2, 0.0),
                    SideEffectType.PERFECT_PITCH,
                    0.65F,
                    0.16F,
                    10,
                    0.9F
            );
        }
    }

    private static void tickBalanceSense(Player player) {
        // The effect applies when m_20096_ is false or f_19789_ is above 2.0, and is renewed each
        // tick for 20 ticks.
        if (!player.m_20096_() || player.f_19789_ > 2.0F) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, false));
            if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 50 == 0) {
                SideEffectVisualHelper.spawnPulse(
                        serverLevel,
                        player.m_20182_().m_82520_(0.0, 0.15, 0.0),
                        SideEffectType.BALANCE_SENSE,
                        0.9F,
                        0.18F,
                        12,
                        0.4F
                );
            }
        }
    }

    private static void tickPainCompartmentalization(Player player) {
        // This uses the same 45% cutoff as onLivingHurt, so the buffs and the damage reduction
        // start and stop together.
        if (player.m_21223_() <= player.m_21233_() * 0.45F) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 24, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 0, false, false, false));
            if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 60 == 0) {
                SideEffectVisualHelper.spawnPulse(
                        serverLevel,
                        player.m_20182_().m_82520_(0.0, 1.0, 0.0),
                        SideEffectType.PAIN_COMPARTMENTALIZATION,
                        0.8F,
                        0.2F,
                        12,
                        1.1F
                );
            }
        }
    }
}
