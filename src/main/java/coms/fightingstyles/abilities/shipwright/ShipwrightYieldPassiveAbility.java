/*
 * Declares a passive style ability that carries only registration data and an unlock rule. The
 * builder sets the icon, description lines and category, and canUnlock allows unlocking when the
 * entity's stats report the Shipwright style.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.init.ModValues;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModResources;

public class ShipwrightYieldPassiveAbility extends Ability
{
   public static final AbilityCore<ShipwrightYieldPassiveAbility> INSTANCE = new AbilityCore.Builder(
         "shipwright_yield",
         "shipwright_yield",
         AbilityCategory.STYLE,
         AbilityType.PASSIVE,
         ShipwrightYieldPassiveAbility::new)
   .setIcon(ModResources.PERK_ICON)
   .addDescriptionLine("Passive ability. Reduces Shipwright fighting style cooldowns based on weapon damage done.")
   .addDescriptionLine("0.5 seconds off per 1 point of damage.")
   .setUnlockCheck(ShipwrightYieldPassiveAbility::canUnlock)
   .build("fightingstyles");
   
   public ShipwrightYieldPassiveAbility(AbilityCore<ShipwrightYieldPassiveAbility> core)
   {
      super(core);
   }
   
   private static boolean canUnlock(LivingEntity entity)
   {
      // An entity without the stats capability yields null here. That null is passed straight to
      // hasShipwrightStyle, which decides the result.
      IEntityStats entityStats = EntityStatsCapability.get(entity).orElse(null);
      return ModValues.hasShipwrightStyle(entityStats);
   }
}
