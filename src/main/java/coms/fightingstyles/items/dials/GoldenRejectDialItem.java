package coms.fightingstyles.items.dials;

import coms.fightingstyles.api.FightingStyleDamageSources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Golden Reject Dial — when a player hits a target with it, the target takes
 * more than its maximum health as damage, while the player is weakened and
 * (unless in creative) left near death. 60 seconds cooldown.
 */
public class GoldenRejectDialItem extends GoldenDialItem {

    /**
     * Each hit costs 1, so the dial breaks after three hits.
     */
    public static final int MAX_DURABILITY = 3;

    public GoldenRejectDialItem(Block block) {
        super(block, MAX_DURABILITY);
    }

    @Override
    public boolean m_7579_(ItemStack itemStack, LivingEntity target, LivingEntity attacker) {
        // Runs on the server only and only for player attackers; any other attacker gets no
        // effect.
        if (!attacker.m_9236_().f_46443_ && attacker instanceof Player playerAttacker) {
            // A hit during cooldown does nothing and returns false.
            if (playerAttacker.m_36335_().m_41521_(this, 0.0F) > 0.0F) {
                return false;
            }
            // 1200 ticks is 60 seconds at 20 ticks per second.
            playerAttacker.m_36335_().m_41524_(this, 1200);
            itemStack.m_41622_(1, playerAttacker, p -> p.m_21190_(playerAttacker.m_7655_()));

            // Recoil debuffs on the user
            playerAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 2, false, false));
            // 600 ticks is 30 seconds; amplifiers 2 and 1 are levels III and II.
            playerAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 600, 1, false, false));
            playerAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 1, false, false));

            DamageSource rejectDial = FightingStyleDamageSources.rejectDial(attacker);
            // Creative players skip the self-damage.
            if (!playerAttacker.m_7500_()) {
                // Damage is current health minus 1; e.g. 20 health takes 19, and at 1 health the
                // amount is 0.
                attacker.m_6469_(rejectDial, attacker.m_21223_() - 1.0F);
            }
            // Max health plus 1 always exceeds a full bar; e.g. a 20-health target takes 21.
            target.m_6469_(rejectDial, target.m_21233_() + 1.0F);
            return true;
        }
        return false;
    }
}
