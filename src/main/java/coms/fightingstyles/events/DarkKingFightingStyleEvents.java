/*
 * Applies two combat effects. When a player with the equipped KingsReversalAbility is hurt, the
 * ability may parry the hit and cancel it. When an attacker with an active aura deals damage,
 * DarkKingHelper scales the damage and the target is shoved along the attacker's look direction.
 * Both helpers are read fresh on every event, so no state is kept here.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.abilities.darkking.KingsReversalAbility;
import coms.fightingstyles.api.DarkKingHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "fightingstyles")
public class DarkKingFightingStyleEvents {

    /**
     * HIGH priority lets a successful parry cancel the hurt event before normal-priority listeners
     * act on it. The parry decision and any side effects belong to tryParry.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) return;

        Ability ability = abilityData.getEquippedAbility(KingsReversalAbility.INSTANCE);
        if (ability instanceof KingsReversalAbility reversal) {
            if (reversal.tryParry(player, event.getSource(), event.getAmount())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only damage whose source attacker is a living entity can carry the aura bonus;
        // environmental and attackerless damage passes through unchanged.
        if (!(event.getSource().m_7639_() instanceof LivingEntity)) return;
        LivingEntity attacker = (LivingEntity) event.getSource().m_7639_();
        if (!DarkKingHelper.isAuraActive(attacker)) return;

        // The multiplier scales the final damage; for example, 4 damage with a multiplier of 1.5
        // becomes 6.
        event.setAmount(event.getAmount() * DarkKingHelper.getAuraDamageMultiplier(attacker));

        LivingEntity target = event.getEntity();
        // Skipping self-damage keeps an aura user from launching themselves with their own hits.
        if (target != null && target != attacker) {
            // Push the target along the attacker's look direction with a small upward lift
            Vec3 push = attacker.m_20154_().m_82541_().m_82490_(0.35 + DarkKingHelper.getAuraKnockbackBonus(attacker));
            // Only the x and z parts of the scaled look vector are used, and y gets a fixed 0.12
            // lift. Looking steeply up or down therefore weakens the horizontal shove. For
            // example, a level look with a knockback bonus of 0.15 pushes 0.5 blocks per tick
            // horizontally.
            target.m_20256_(target.m_20184_().m_82520_(push.f_82479_, 0.12, push.f_82481_));
            target.f_19864_ = true;
        }
    }
}
