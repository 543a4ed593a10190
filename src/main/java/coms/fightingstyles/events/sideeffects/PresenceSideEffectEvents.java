/*
 * Implements the presence side effects. ERASING_PRESENCE ties a per-tick effect and a
 * target-change block to one stance test: m_6047_ true and m_20142_ false. BLINDSPOT_AWARENESS
 * pairs a per-tick effect with a damage bonus in onLivingHurt, both decided by m_142582_ checks of
 * other entities toward the player. tick ignores every other type, and visuals are drawn only on a
 * ServerLevel.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class PresenceSideEffectEvents {

    private PresenceSideEffectEvents() {
    }

    public static void tick(Player player, SideEffectType sideEffectType) {
        switch (sideEffectType) {
            case ERASING_PRESENCE -> tickErasingPresence(player);
            case BLINDSPOT_AWARENESS -> tickBlindspotAwareness(player);
            default -> {
            }
        }
    }

    /**
     * The check keys on the attacker returned by m_7639_, not on the victim, so it applies to any
     * LivingEntity that a player with BLINDSPOT_AWARENESS hurts.
     */
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player playerAttacker)) {
            return;
        }

        // Bonus damage when hitting a target that cannot see the attacker
        LivingEntity target = event.getEntity();
        if (TrionHelper.hasSideEffect(playerAttacker, SideEffectType.BLINDSPOT_AWARENESS)
                && !target.m_142582_(playerAttacker)) {
            // The amount is multiplied by 1.18, so 10.0 damage becomes 11.8.
            event.setAmount(event.getAmount() * 1.18f);
        }
    }

    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player player)) {
            return;
        }

        LivingEntity attacker = event.getEntity();
        // This uses the same stance test as tickErasingPresence plus m_20280_ above 16.0, so
        // closer attackers keep their target.
        if (TrionHelper.hasSideEffect(player, SideEffectType.ERASING_PRESENCE)
                && player.m_6047_()
                && !player.m_20142_()
                && attacker.m_20280_(player) > 16.0) {
            event.setCanceled(true);
        }
    }

    /**
     * Both effects last 20 ticks and are refreshed on each qualifying call, so they run out soon
     * after m_6047_ turns false or m_20142_ turns true. spawnVeil takes the player itself rather
     * than a position.
     */
    private static void tickErasingPresence(Player player) {
        if (!player.m_6047_() || player.m_20142_()) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 20, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 30 == 0) {
            SideEffectVisualHelper.spawnVeil(serverLevel, player, SideEffectType.ERASING_PRESENCE,
                    1.0f, 0.18f, 16, 1.1f);
        }
    }

    private static void tickBlindspotAwareness(Player player) {
        // The check runs from each hostile toward the player within 10.0, the reverse of
        // AMBIENT_OMEN's check from the player toward hostiles.
        boolean blindspotFound = SideEffectPassiveTicker.getHostiles(player, 10.0).stream()
                .anyMatch(target -> !target.m_142582_(player));
        if (!blindspotFound) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 0, false, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 60 == 0) {
            SideEffectVisualHelper.spawnPulse(serverLevel, player.m_20182_().m_82520_(0.0, 1.0, 0.0),
                    SideEffectType.BLINDSPOT_AWARENESS, 0.9f, 0.22f, 14, 1.0f);
        }
    }
}
