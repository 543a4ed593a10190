/*
 * Defines the Bagworm trigger as a continuous ability that drains 2 trion per second and keeps two
 * status effects on its user while active. It passes no overlay to the base class and takes its
 * cooldown from the trigger type. It relies on the base class to remove both effects whenever
 * continuity ends.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class BagwormTriggerAbility extends AbstractContinuousTriggerAbility
{
   private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.BAGWORM;
   private static final int TRION_DRAIN_PER_SECOND = 2;
   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/smoke.png");
   
   /**
    * The id, name, description keys and cooldown tooltip all come from TRIGGER_TYPE. The drain
    * tooltip is filled with TRION_DRAIN_PER_SECOND, the same value handed to the base class.
    */
   public static final AbilityCore<BagwormTriggerAbility> INSTANCE = new AbilityCore.Builder(
         TRIGGER_TYPE.getId(),
         TRIGGER_TYPE.getId(),
         AbilityCategory.STYLE,
         AbilityType.ACTION,
         BagwormTriggerAbility::new)
   .setIcon(ICON)
   .addDescriptionLine(
         Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
         Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
         Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
         Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", TRION_DRAIN_PER_SECOND))
   .addAdvancedDescriptionLine(
         AbilityDescriptionLine.NEW_LINE,
         (entity, ability) -> Component.m_237115_("ability.fightingstyles.bagworm_mode.desc"),
         CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
   .build("fightingstyles");
   
   public BagwormTriggerAbility(AbilityCore<BagwormTriggerAbility> core)
   {
      super(core, TRIGGER_TYPE, TRION_DRAIN_PER_SECOND, TRIGGER_TYPE.getCooldownTicks(), null);
      // Tracking both effects here lets handleEnd in the base class remove them, whichever way
      // continuity stops.
      this.trackContinuousEffects(MobEffects.f_19609_, MobEffects.f_19597_);
   }
   
   @Override
   protected void onContinuousTick(LivingEntity entity, IAbility ability)
   {
      // Both effects are reapplied on every tick with a 25-tick duration at amplifier 0, so they
      // stay up while the ability runs. The base class strips them when it ends.
      this.applyContinuousEffect(entity, MobEffects.f_19609_, 25, 0);
      this.applyContinuousEffect(entity, MobEffects.f_19597_, 25, 0);
   }
}
