/*
 * Axe dash for users without a devil fruit: while it is held, it drives the user along the
 * m_20154_ direction each tick, and each hit reported to onTargetHit plays a short slash
 * animation, particles and a sound. The can-use checks require an axe in the main hand and no
 * devil fruit. The start, tick and end events share swingTicksRemaining. Start clears it and
 * raises the right arm, and a hit sets it to SWING_DURATION. Each tick counts it down and returns
 * to the raised-arm pose at zero, and the end stops the animation and clears it. Damage, range,
 * speed, hold time and cooldown reach the DashAbility base only through the getter overrides.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.DashAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class ShipwrightSlashRampageAbility extends DashAbility {

   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/slash_rampage.png");
   /**
    * Value returned by getDamage and shown by the damage tooltip.
    */
   private static final float DAMAGE = 43.2F;
   private static final float COOLDOWN_TICKS = 660f;
   private static final float RANGE = 2.5F;
   private static final float SPEED = 1.8F;
   /**
    * Hold time in ticks; 60 ticks matches the 3 seconds in the description at 20 ticks per second.
    */
   private static final int DURATION = 60;
   /**
    * Ticks a slash animation plays before the pose returns to a raised arm. Hits within this
    * window skip their effects.
    */
   private static final int SWING_DURATION = 7;
   /**
    * Ticks left in the current slash; 0 means none is playing and the next hit may start one.
    */
   private int swingTicksRemaining;

   public static final AbilityCore<ShipwrightSlashRampageAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_slash_rampage", "shipwright_slash_rampage",
         AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightSlashRampageAbility::new)
         .setIcon(ICON)
         .addDescriptionLine("Sprint with an axe, dealing massive damage for 3 seconds. (Fruitless)")
         .addAdvancedDescriptionLine(
               AbilityDescriptionLine.NEW_LINE,
               CooldownComponent.getTooltip(COOLDOWN_TICKS),
               DealDamageComponent.getTooltip(DAMAGE))
         .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_SLASH_RAMPAGE, 10, -32f, 18f, ModAbilities.SHIPWRIGHT_AXE_EATER))
         .build("fightingstyles");

   public ShipwrightSlashRampageAbility(AbilityCore<ShipwrightSlashRampageAbility> core) {
      super(core);

      this.addCanUseCheck(this::axeCheck);
      this.addCanUseCheck(this::fruitlessCheck);

      // These three events share swingTicksRemaining, and both start and end reset it, so a slash
      // count never survives into the next dash.
      this.continuousComponent.addStartEvent(this::onDashStart);
      this.continuousComponent.addTickEvent(this::onDashTick);
      this.continuousComponent.addEndEvent(this::onDashEnd);
   }

   @Override
   public void onTargetHit(LivingEntity attacker, LivingEntity target, float damage, DamageSource source) {
      // Hits landing mid-slash get no new animation, particles or sound. For example, a hit while
      // 4 of the 7 ticks remain is skipped; only the effects are skipped here, not any damage the
      // base applies.
      if (this.swingTicksRemaining > 0) {
         return;
      }

      // Stops the held raised-arm pose first, then plays the slash for exactly SWING_DURATION
      // ticks.
      AbilityAnimationController.stop(attacker);
      AbilityAnimationController.play(attacker, ModAnimations.SLASH_RAMPAGE, SWING_DURATION);
      this.swingTicksRemaining = SWING_DURATION;

      if (attacker.m_9236_() instanceof ServerLevel) {
         ServerLevel world = (ServerLevel) attacker.m_9236_();
         world.m_8767_(
               ParticleTypes.f_123766_,
               target.m_20185_(),
               target.m_20186_() + 0.9,
               target.m_20189_(),
               3,
               0.2,
               0.2,
               0.2,
               0.0);
         // Pitch is 0.9 plus up to 0.2 of random spread.
         world.m_5594_(null, target.m_20183_(), ModSounds.DON.get(), SoundSource.PLAYERS, 0.9F, 0.9F + attacker.m_217043_().m_188501_() * 0.2F);
      }
   }

   @Override
   public float getDashCooldown() {
      return COOLDOWN_TICKS;
   }

   @Override
   public float getDamage() {
      return DAMAGE;
   }

   @Override
   public float getRange() {
      return RANGE;
   }

   @Override
   public float getSpeed() {
      return SPEED;
   }

   @Override
   public int getHoldTime() {
      return DURATION;
   }

   private AbilityUseResult axeCheck(LivingEntity entity, IAbility ability) {
      // Only the main-hand stack is tested; any AxeItem passes, whatever its material.
      ItemStack stack = entity.m_21205_();
      if (!(stack.m_41720_() instanceof AxeItem)) {
         return AbilityUseResult.fail(ModI18n.NEED_AXE);
      }
      return AbilityUseResult.success();
   }

   private AbilityUseResult fruitlessCheck(LivingEntity entity, IAbility ability) {
      // An entity without the capability counts as fruitless and passes.
      boolean hasDevilFruit = DevilFruitCapability.get(entity)
            .map(props -> props.hasAnyDevilFruit())
            .orElse(false);
      if (hasDevilFruit) {
         // Uses a translation key with the ability's display name as its argument.
         return AbilityUseResult.fail(Component.m_237110_(
               "message.fightingstyles.requires_fruitless",
               ability.getDisplayName().getString()));
      }
      return AbilityUseResult.success();
   }

   private void onDashTick(LivingEntity entity, IAbility ability) {
      // The m_20154_ vector is normalized and scaled to SPEED, but its vertical part is replaced
      // by the current vertical velocity. A vector pointing 45 degrees up therefore gives about
      // 1.8 * 0.71 = 1.27 horizontal speed, and one pointing straight down gives none.
      Vec3 dash = entity.m_20154_().m_82541_().m_82490_(SPEED);
      AbilityHelper.setDeltaMovement(entity, dash.f_82479_, entity.m_20184_().f_82480_, dash.f_82481_);

      if (entity.m_9236_() instanceof ServerLevel) {
         ServerLevel world = (ServerLevel) entity.m_9236_();
         world.m_8767_(
               ParticleTypes.f_123796_,
               entity.m_20185_(),
               entity.m_20186_() + 0.5,
               entity.m_20189_(),
               4,
               0.2,
               0.1,
               0.2,
               0.02);
      }

      // Counts the slash down; at 0 the raised-arm pose is restored with duration -1, as in
      // onDashStart.
      if (this.swingTicksRemaining > 0) {
         this.swingTicksRemaining--;
         if (this.swingTicksRemaining == 0) {
            AbilityAnimationController.stop(entity);
            AbilityAnimationController.play(entity, ModAnimations.RAISE_RIGHT_ARM, -1);
         }
      }
   }

   private void onDashStart(LivingEntity entity, IAbility ability) {
      this.swingTicksRemaining = 0;
      // Clears any count left from before, so the first hit of this dash always starts a slash.
      AbilityAnimationController.play(entity, ModAnimations.RAISE_RIGHT_ARM, -1);
      if (entity.m_9236_() instanceof ServerLevel) {
         ServerLevel world = (ServerLevel) entity.m_9236_();
         world.m_5594_(
               null,
               entity.m_20183_(),
               ModSounds.DASH_ABILITY_SWOOSH_SFX.get(),
               SoundSource.PLAYERS,
               1.0F,
               0.9F + entity.m_217043_().m_188501_() * 0.2F);
         world.m_8767_(
               ParticleTypes.f_123796_,
               entity.m_20185_(),
               entity.m_20186_() + 0.4,
               entity.m_20189_(),
               8,
               0.3,
               0.1,
               0.3,
               0.02);
      }
   }

   private void onDashEnd(LivingEntity entity, IAbility ability) {
      // Stops whatever pose is playing and zeroes the counter, so the next dash begins with no
      // slash in progress.
      AbilityAnimationController.stop(entity);
      this.swingTicksRemaining = 0;
   }
}
