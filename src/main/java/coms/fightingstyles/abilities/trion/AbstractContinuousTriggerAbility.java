/*
 * Base for trigger abilities that stay on until toggled off, drain trion for each elapsed second
 * and clean up effects and overlays when they stop. A use while active stops the ability. A use
 * while idle runs access and cost checks and the subclass's beforeContinuousStart hook, then
 * starts the ContinuousComponent. The component drives handleStart, handleTick and handleEnd,
 * which in turn call the overridable onContinuousStart, onContinuousTick and onContinuousEnd
 * hooks. Paid seconds and an abort flag live in the entity's persistent data under keys built from
 * the ability id, so separate abilities keep separate state.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;

public abstract class AbstractContinuousTriggerAbility extends Ability
{
   private final TriggerItem.Type triggerType;
   private final int trionDrainPerSecond;
   private final float cooldownTicks;
   private final ContinuousComponent continuousComponent;
   /**
    * Key for the number of whole seconds already charged. It is reset to 0 on start and removed on
    * end.
    */
   private final String trionDrainCheckpointKey;
   /**
    * Key for a flag set when onContinuousStart fails. It tells handleEnd to skip onContinuousEnd,
    * and with it the default cooldown.
    */
   private final String continuityAbortKey;
   /**
    * Effect types registered through trackContinuousEffects. All of them are removed from the
    * entity when continuity ends.
    */
   private final List<MobEffect> trackedEffects = new ArrayList<>();
   @Nullable
   private final SkinOverlayComponent overlayComponent;
   
   protected AbstractContinuousTriggerAbility(AbilityCore<? extends Ability> core, TriggerItem.Type triggerType, int trionDrainPerSecond, float cooldownTicks, @Nullable AbilityOverlay overlay)
   {
      super(core);
      this.triggerType = triggerType;
      this.trionDrainPerSecond = trionDrainPerSecond;
      this.cooldownTicks = cooldownTicks;
      this.trionDrainCheckpointKey = "fightingstylesContinuousDrain_" + core.getId();
      this.continuityAbortKey = "fightingstylesContinuousAbort_" + core.getId();
      this.continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::handleStart)
            .addTickEvent(this::handleTick)
            .addEndEvent(this::handleEnd);
      
      // The overlay component is created and registered only when an overlay is given. handleStart
      // and handleEnd null-check it before showing or hiding.
      if (overlay != null)
      {
         this.overlayComponent = new SkinOverlayComponent(this, overlay, new AbilityOverlay[0]);
         this.addComponents(new AbilityComponent[] { this.continuousComponent, this.overlayComponent });
      }
      else
      {
         this.overlayComponent = null;
         this.addComponents(new AbilityComponent[] { this.continuousComponent });
      }
      
      this.addCanUseCheck(this::baseCanUseCheck);
      this.addUseEvent(this::baseOnUseEvent);
   }
   
   private AbilityUseResult baseCanUseCheck(LivingEntity entity, IAbility ability)
   {
      // An active ability always passes this check. That lets a second use reach baseOnUseEvent
      // and stop it without meeting the loadout or cost rules again.
      if (this.continuousComponent.isContinuous())
         return AbilityUseResult.success();
      
      AbilityUseResult access = TriggerLoadoutHelper.canAccessTriggerAbility(entity, this.triggerType);
      if (access.isFail())
         return access;
      
      // The start check asks for one second's drain, as returned by the overridable
      // getTrionDrainPerSecond.
      AbilityUseResult costResult = TriggerLoadoutHelper.checkTriggerTrionCost(entity, this.getTrionDrainPerSecond(entity, ability));
      if (costResult.isFail())
         return costResult;
      
      return this.canStartContinuity(entity, ability);
   }
   
   private void baseOnUseEvent(LivingEntity entity, IAbility ability)
   {
      // Acts as a toggle. While running, a use only stops continuity, which leads into handleEnd.
      if (this.continuousComponent.isContinuous())
      {
         this.continuousComponent.stopContinuity(entity);
         return;
      }
      
      // Starting needs a ServerPlayer in a ServerLevel. Any other caller returns without starting.
      if (!(entity instanceof ServerPlayer player) || !(entity.m_9236_() instanceof ServerLevel level))
         return;
      
      if (!this.beforeContinuousStart(level, player))
         return;
      
      this.continuousComponent.startContinuity(entity);
      // The player receives the trigger's use hand only after continuity has started, so a refused
      // beforeContinuousStart produces no hand call.
      player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, this.triggerType));
   }
   
   private void handleStart(LivingEntity entity, IAbility ability)
   {
      // With zero seconds paid, the first charge comes once continue time reaches 20 ticks.
      entity.getPersistentData().m_128405_(this.trionDrainCheckpointKey, 0);
      entity.getPersistentData().m_128473_(this.continuityAbortKey);
      if (this.overlayComponent != null)
         this.overlayComponent.showAll(entity);
      // The abort flag must be written before stopping, because stopContinuity leads into
      // handleEnd, which reads the flag.
      if (!this.onContinuousStart(entity, ability))
      {
         entity.getPersistentData().m_128379_(this.continuityAbortKey, true);
         this.continuousComponent.stopContinuity(entity);
      }
   }
   
   private void handleTick(LivingEntity entity, IAbility ability)
   {
      // The sustain check and the drain block share this level-side guard. onContinuousTick at the
      // end of the method runs either way.
      if (!entity.m_9236_().m_5776_())
      {
         AbilityUseResult sustainResult = TriggerLoadoutHelper.canSustainTriggerAbility(entity, this.triggerType);
         if (sustainResult.isFail())
         {
            this.continuousComponent.stopContinuity(entity);
            return;
         }
      }
      
      if (!entity.m_9236_().m_5776_() && entity instanceof ServerPlayer player)
      {
         // Trion is charged once per full elapsed second, catching up on any unpaid seconds
         int elapsedSeconds = Mth.m_14143_(this.continuousComponent.getContinueTime() / 20f);
         int paidSeconds = entity.getPersistentData().m_128451_(this.trionDrainCheckpointKey);
         // Example: a continue time of 65 ticks gives 3 whole seconds. With 1 second already paid
         // and a drain of 2, 2 seconds are owed and 4 trion is charged at once.
         if (elapsedSeconds > paidSeconds)
         {
            int secondsToPay = elapsedSeconds - paidSeconds;
            int trionCost = this.getTrionDrainPerSecond(entity, ability) * secondsToPay;
            // If the trion cannot be consumed, continuity stops and the checkpoint stays where it
            // was, so the owed seconds are never marked paid.
            if (!TrionHelper.consumeTrion(player, trionCost))
            {
               this.continuousComponent.stopContinuity(entity);
               return;
            }
            BorderProgressionHelper.recordContinuousUse(player, this.triggerType, trionCost);
            // The checkpoint advances to elapsedSeconds only after payment and progression have
            // both been recorded.
            entity.getPersistentData().m_128405_(this.trionDrainCheckpointKey, elapsedSeconds);
         }
      }
      
      this.onContinuousTick(entity, ability);
   }
   
   private boolean handleEnd(LivingEntity entity, IAbility ability)
   {
      // The checkpoint, overlay and tracked effects are cleared before the abort check, so this
      // cleanup runs for aborted and normal stops alike.
      entity.getPersistentData().m_128473_(this.trionDrainCheckpointKey);
      if (this.overlayComponent != null)
         this.overlayComponent.hideAll(entity);
      this.clearTrackedEffects(entity);
      boolean aborted = entity.getPersistentData().m_128471_(this.continuityAbortKey);
      // The flag is cleared right after it is read, so it cannot carry over into the next
      // activation.
      entity.getPersistentData().m_128473_(this.continuityAbortKey);
      if (aborted)
         return false;
      
      return this.onContinuousEnd(entity, ability);
   }
   
   protected AbilityUseResult canStartContinuity(LivingEntity entity, IAbility ability)
   {
      return AbilityUseResult.success();
   }
   
   protected boolean beforeContinuousStart(ServerLevel level, Player player)
   {
      return true;
   }
   
   protected int getTrionDrainPerSecond(LivingEntity entity, IAbility ability)
   {
      return this.trionDrainPerSecond;
   }
   
   protected boolean onContinuousStart(LivingEntity entity, IAbility ability)
   {
      return true;
   }
   
   protected void onContinuousTick(LivingEntity entity, IAbility ability)
   {
   }
   
   protected boolean onContinuousEnd(LivingEntity entity, IAbility ability)
   {
      // Default end step: starts the fixed cooldown. A subclass that overrides this must start its
      // own cooldown if it wants one.
      this.cooldownComponent.startCooldown(entity, this.cooldownTicks);
      return true;
   }
   
   protected final void trackContinuousEffects(MobEffect... effects)
   {
      // Duplicates are skipped, so each effect type is listed once and removed once at the end.
      for (MobEffect effect : effects)
         if (!this.trackedEffects.contains(effect))
            this.trackedEffects.add(effect);
   }
   
   protected final void applyContinuousEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier)
   {
      // The effect is not ambient, hides its particles and shows its icon. When it is reapplied
      // with a short duration from onContinuousTick, as BagwormTriggerAbility does, it lasts only
      // while the ability runs.
      entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
   }
   
   private void clearTrackedEffects(LivingEntity entity)
   {
      for (MobEffect effect : this.trackedEffects)
         entity.m_21195_(effect);
   }
   
   protected final TriggerItem.Type getTriggerType()
   {
      return this.triggerType;
   }
   
   
   /**
    * Public read of the same triggerType that getTriggerType exposes to subclasses.
    */
   public final TriggerItem.Type getBoundTriggerType()
   {
      return this.triggerType;
   }
   
   protected final void stopContinuity(LivingEntity entity)
   {
      this.continuousComponent.stopContinuity(entity);
   }

   /**
    * Public counterpart of stopContinuity. Both stop through handleEnd without setting the abort
    * flag.
    */
   public final void forceStop(LivingEntity entity)
   {
      this.continuousComponent.stopContinuity(entity);
   }
   
   public boolean isActive()
   {
      return this.continuousComponent.isContinuous();
   }
}
