/*
 * Handles combat for players whose style DialHelper reports as Dial. An active EisenShieldAbility
 * can cancel incoming hurt events. An equipped ImpactFistAbility is notified on each attack
 * against a living target. Holding a dial raises outgoing damage by a fixed fraction from
 * ModValues. Fall damage is cancelled while an entity's persistent "breathBurstNoFallDamage" time
 * is still ahead of the level's game time.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.abilities.dial.EisenShieldAbility;
import coms.fightingstyles.abilities.dial.ImpactFistAbility;
import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.init.ModValues;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Dial Fighting Style Events
 * Handles combat events for players using the Dial Fighting Style
 */
@Mod.EventBusSubscriber(modid = "fightingstyles")
public class DialFightingStyleEvents {
    
    private static final UUID DIAL_DAMAGE_BONUS_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    
    /**
     * HIGH priority lets the shield cancel the hit before normal-priority handlers see the damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        
        Player player = (Player) event.getEntity();
        if (!DialHelper.hasDialStyle(player)) {
            return;
        }
        
        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) {
            return;
        }
        
        Ability ability = abilityData.getEquippedAbility(EisenShieldAbility.INSTANCE);
        if (ability instanceof EisenShieldAbility) {
            EisenShieldAbility shield = (EisenShieldAbility) ability;
            // The damage reaches onDamageTaken only while the shield is active, and the event is
            // cancelled only when that call returns true. A false return lets the full damage
            // through.
            if (shield.isShieldActive()) {
                if (shield.onDamageTaken(player, event.getAmount())) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
    
    // Breath Burst grants fall damage immunity until the game time it stored
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        // The comparison is strictly greater-than, so immunity ends on the tick whose game time
        // equals the stored value. This check needs no Dial style, so it applies to any entity
        // carrying the key.
        if (entity.getPersistentData().m_128454_("breathBurstNoFallDamage") > entity.m_9236_().m_46467_()) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs when the attack is made, before any damage is calculated. The ImpactFist callback
     * therefore fires even if a later handler cancels or reduces the hit.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (!DialHelper.hasDialStyle(player)) {
            return;
        }
        
        // Only living targets are passed to ImpactFist, so attacks on entities such as item frames
        // or boats are ignored.
        if (event.getTarget() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity) event.getTarget();
            
            IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
            if (abilityData == null) {
                return;
            }
            
            Ability ability = abilityData.getEquippedAbility(ImpactFistAbility.INSTANCE);
            if (ability instanceof ImpactFistAbility) {
                ImpactFistAbility impactFist = (ImpactFistAbility) ability;
                impactFist.onSuccessfulHit(player, target);
            }
        }
        
        if (DialHelper.isHoldingDial(player)) {
        }
    }
    
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getSource().m_7639_() instanceof Player) {
            Player attacker = (Player) event.getSource().m_7639_();
            
            // Self-inflicted damage is excluded. The attacker must both have the Dial style and be
            // holding a dial.
            if (event.getEntity() != attacker && DialHelper.hasDialStyle(attacker) && DialHelper.isHoldingDial(attacker)) {
                // The bonus is a fraction of the current amount; for example, with a fraction of
                // 0.25, 8 damage becomes 10. Other LivingDamage listeners that run earlier or
                // later also change the amount this sees.
                float bonus = event.getAmount() * ModValues.DIAL_HOLDING_DAMAGE_BONUS;
                event.setAmount(event.getAmount() + bonus);
            }
        }
    }
    
}
