/*
 * Shortens the cooldowns of equipped shipwright abilities when a Shipwright-style player lands a
 * direct hit. The attacker must also have ShipwrightYieldPassiveAbility. The damage actually dealt
 * sets the cut, and each ability on cooldown whose registry key path starts with "shipwright_"
 * gets its cooldown restarted with less time left.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.abilities.shipwright.ShipwrightYieldPassiveAbility;
import coms.fightingstyles.init.ModValues;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

@Mod.EventBusSubscriber(modid = "fightingstyles")
public class ShipwrightFightingStyleEvents {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        Player attacker = (Player) event.getSource().m_7639_();

        // Indirect damage, such as from projectiles or effects, does not qualify. Only sources
        // passing isDirectPlayerWeaponHit reduce cooldowns.
        if (!isDirectPlayerWeaponHit(event.getSource())) {
            return;
        }

        IEntityStats stats = EntityStatsCapability.get(attacker).orElse(null);
        if (!ModValues.hasShipwrightStyle(stats)) {
            return;
        }

        IAbilityData abilityData = AbilityCapability.get(attacker).orElse(null);
        if (abilityData == null || !abilityData.hasPassiveAbility(ShipwrightYieldPassiveAbility.INSTANCE)) {
            return;
        }

        // Each point of dealt damage shortens shipwright cooldowns by 10 ticks
        int cooldownReduction = (int) (event.getAmount() * 10.0F);
        if (cooldownReduction <= 0) {
            return;
        }

        for (IAbility iAbility : abilityData.getEquippedAbilities()) {
            if (!(iAbility instanceof Ability)) {
                continue;
            }

            Ability ability = (Ability) iAbility;
            ResourceLocation coreKey = ability.getCore().getRegistryKey();
            // Abilities not on cooldown are skipped, as are those whose key is null or lacks the
            // prefix. A reduction is never applied to an idle ability.
            if (!isShipwrightAbility(coreKey) || !ability.isOnCooldown()) {
                continue;
            }

            Optional<CooldownComponent> cooldownComponentOpt = ability.getComponent(ModAbilityComponents.COOLDOWN.get());
            if (cooldownComponentOpt.isEmpty()) {
                continue;
            }

            CooldownComponent cooldownComponent = cooldownComponentOpt.get();
            float currentCooldownTicks = cooldownComponent.getCooldown();
            // Clamped at zero; for example, 100 ticks left with a 23-tick cut leaves 77, while 15
            // ticks left with the same cut leaves 0.
            float newCooldownTicks = Math.max(0.0F, currentCooldownTicks - (float) cooldownReduction);
            // The cooldown is stopped and then started again with the shorter time. When nothing
            // is left, the start is skipped and the ability stays off cooldown.
            cooldownComponent.stopCooldown(attacker);
            if (newCooldownTicks > 0.0F) {
                cooldownComponent.startCooldown(attacker, newCooldownTicks);
            }
        }
    }

    private static boolean isDirectPlayerWeaponHit(DamageSource source) {
        // True when the source's message id is "player" or the source has the single DamageTypes
        // key checked here.
        return "player".equals(source.m_19385_()) || source.m_276093_(DamageTypes.f_268464_);
    }

    private static boolean isShipwrightAbility(ResourceLocation coreKey) {
        // Only the path of the key is tested, so any namespace with a "shipwright_" path matches.
        return coreKey != null && coreKey.m_135815_().startsWith("shipwright_");
    }
}
