/*
 * Base for one-shot trigger techniques. A use checks access and trion cost, runs the subclass's
 * performTechnique on the server, then charges trion, records progression, starts an adjusted
 * cooldown and passes the trigger's use hand to the player. Subclasses implement performTechnique
 * and may override canUseTechnique.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbstractTriggerTechniqueAbility extends Ability
{
   private final TriggerItem.Type triggerType;
   private final int trionCost;
   private final int cooldownTicks;
   
   protected AbstractTriggerTechniqueAbility(AbilityCore<? extends Ability> core, TriggerItem.Type triggerType, int trionCost, int cooldownTicks)
   {
      super(core);
      this.triggerType = triggerType;
      this.trionCost = trionCost;
      this.cooldownTicks = cooldownTicks;
      this.addCanUseCheck(this::baseCanUseCheck);
      this.addUseEvent(this::baseOnUseEvent);
   }
   
   private AbilityUseResult baseCanUseCheck(LivingEntity entity, IAbility ability)
   {
      return this.canUseTechnique(entity, ability);
   }
   
   /**
    * The default check covers trigger access and a cost of trionCost in one helper call. An
    * override replaces it entirely unless it calls super.
    */
   protected AbilityUseResult canUseTechnique(LivingEntity entity, IAbility ability)
   {
      return TriggerLoadoutHelper.canUseTriggerAbility(entity, this.triggerType, this.trionCost);
   }
   
   private void baseOnUseEvent(LivingEntity entity, IAbility ability)
   {
      // Only a ServerPlayer in a ServerLevel proceeds. Anything else returns with no cost and no
      // cooldown.
      if (!(entity instanceof ServerPlayer player) || !(entity.m_9236_() instanceof ServerLevel level))
         return;
      
      // A false result ends the use before any trion is taken, so a failed technique costs nothing
      // and starts no cooldown.
      if (!this.performTechnique(level, player))
         return;
      
      // Trion is charged only after the technique has run. If consumption fails, no progression
      // record, cooldown or hand call follows.
      if (!TrionHelper.consumeTrion(player, this.trionCost))
         return;
      
      BorderProgressionHelper.recordTriggerUse(player, this.triggerType, this.trionCost);
      // The stored cooldown is passed through TrionHelper.getAdjustedCooldown for this player
      // rather than used as is.
      this.cooldownComponent.startCooldown(entity, TrionHelper.getAdjustedCooldown(player, this.cooldownTicks));
      player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, this.triggerType));
   }
   
   protected abstract boolean performTechnique(ServerLevel level, Player player);
   
   protected final TriggerItem getTriggerItem()
   {
      return ModItems.getTriggerItem(this.triggerType);
   }
   
   protected final TriggerItem.Type getTriggerType()
   {
      return this.triggerType;
   }
}
