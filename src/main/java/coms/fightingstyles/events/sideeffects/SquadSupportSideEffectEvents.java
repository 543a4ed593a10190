/*
 * Implements command resonance. Each tick, a player with it shares short effects with other
 * players that pass m_6084_ inside m_20191_ expanded by 12.0. On a hurt event, that player's
 * damage rises by ten percent when such a player is inside the box expanded by 10.0. The tick path
 * is reached through SideEffectPassiveTicker for the SQUAD_SUPPORT family. onLivingHurt takes a
 * Forge LivingHurtEvent directly.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class SquadSupportSideEffectEvents {

    private SquadSupportSideEffectEvents() {
    }

    public static void tick(Player player, SideEffectType type) {
        if (type == SideEffectType.COMMAND_RESONANCE) {
            tickCommandResonance(player);
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hurts whose source m_7639_ is a Player are considered.
        if (!(event.getSource().m_7639_() instanceof Player playerAttacker)) {
            return;
        }
        // Bonus damage while another living player is close by
        if (TrionHelper.hasSideEffect(playerAttacker, SideEffectType.COMMAND_RESONANCE)
                && !playerAttacker.m_9236_().m_6443_(Player.class, playerAttacker.m_20191_().m_82400_(10.0),
                        other -> other != playerAttacker && other.m_6084_()).isEmpty()) {
            // For example, 20.0 becomes 22.0. The factor applies once, however many players are
            // near.
            event.setAmount(event.getAmount() * 1.10F);
        }
    }

    private static void tickCommandResonance(Player player) {
        // This radius of 12.0 is wider than the 10.0 used for damage, so a player in between
        // receives buffs but grants no damage bonus.
        List<Player> allies = player.m_9236_().m_6443_(Player.class, player.m_20191_().m_82400_(12.0),
                other -> other != player && other.m_6084_());
        if (allies.isEmpty()) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 35, 0, false, false, false));
        for (Player ally : allies) {
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 35, 0, false, false, false));
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 35, 0, false, false, false));
        }
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 40 == 0) {
            // Every 40 ticks, at most two splines are drawn, to the first two allies in list
            // order.
            for (int index = 0; index < Math.min(2, allies.size()); index++) {
                SideEffectVisualHelper.spawnSpline(level, player.m_146892_(), allies.get(index).m_146892_(),
                        SideEffectType.COMMAND_RESONANCE, 1.0F, 0.22F, 12, 0.05F);
            }
        }
    }
}
