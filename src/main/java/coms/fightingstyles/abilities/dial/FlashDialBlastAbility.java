/*
 * Implements a one-shot flash burst: a player must hold a flash dial, which is consumed on use,
 * while non-player casters skip both the check and the consumption. Every other living entity
 * within 12 blocks then receives the effect built from BLIND_DURATION and BLIND_AMPLIFIER, plus a
 * flash particle effect at its m_20192_ height. The cooldown starts at the top of the use event,
 * before any target is touched. When the level is a ServerLevel, vanilla particle bursts also mark
 * the caster.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;

public class FlashDialBlastAbility extends Ability {
   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/flash_dial.png");
   private static final double RADIUS = 12.0D;
   /**
    * 300 ticks is the 15 seconds named in the description, at 20 ticks per second.
    */
   private static final int BLIND_DURATION = 300;
   private static final int BLIND_AMPLIFIER = 3;
   /**
    * 2000 ticks, or 100 seconds at 20 ticks per second.
    */
   private static final float COOLDOWN_TICKS = 2000.0F;
   /**
    * The range tooltip is a literal 12.0F mirroring RADIUS, so the two must change together.
    */
   public static final AbilityCore<FlashDialBlastAbility> INSTANCE = new AbilityCore.Builder("flash_dial_blast", "flash_dial_blast", AbilityCategory.STYLE, FlashDialBlastAbility::new).setIcon(ICON).addDescriptionLine("Releases a blinding flash using a Flash Dial. Blinds nearby enemies for 15 seconds.", new Object[0]).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), RangeComponent.getTooltip(12.0F, RangeComponent.RangeType.AOE)}).setNodeFactories(new AbilityCore.INodeFactory[]{(entity) -> {
      return TrainingPointNodeHelper.technology(entity, ModAbilities.FLASH_DIAL_BLAST, 6, -16.0F, -12.0F, ModAbilities.IMPACT_FIST);
   }}).build("fightingstyles");

   public FlashDialBlastAbility(AbilityCore<FlashDialBlastAbility> core) {
      super(core);
      this.addCanUseCheck(this::canUseCheck);
      this.addUseEvent(this::onUseEvent);
   }

   private Item getRequiredDial() {
      return ModBlocks.FLASH_DIAL.get().m_5456_();
   }

   private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof Player)) {
         return AbilityUseResult.success();
      } else {
         Player player = (Player)entity;
         return !DialHelper.hasDial(player, this.getRequiredDial()) ? AbilityUseResult.fail(ModI18n.NO_DIAL) : AbilityUseResult.success();
      }
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      if (entity instanceof Player) {
         Player player = (Player)entity;
         // A failed consumption returns before the cooldown starts, so a failed use costs nothing.
         if (!DialHelper.tryConsumeDial(player, this.getRequiredDial())) {
            return;
         }
      }

      this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
      // The box is the caster's bounding box grown by RADIUS on each side; the filter keeps only
      // entities whose m_20270_ distance from the caster is at most RADIUS, trimming the box
      // corners, and excludes the caster itself.
      AABB area = entity.m_20191_().m_82400_(RADIUS);
      List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, area, (e) -> {
         return e != entity && e.m_6084_() && entity.m_20270_(e) <= RADIUS;
      });
      Iterator<LivingEntity> iterator = targets.iterator();

      while(iterator.hasNext()) {
         LivingEntity target = iterator.next();
         // A fresh effect instance is applied per target, and each entity in range is affected
         // exactly once, since this runs a single time per use with no hit tracking.
         target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLIND_DURATION, BLIND_AMPLIFIER));
         WyHelper.spawnParticleEffect(ModParticleEffects.FLASH.get(), entity, target.m_20185_(), target.m_20186_() + (double)target.m_20192_(), target.m_20189_());
      }

      // The vanilla particle bursts, 20 and 3 particles with the given spreads, are only sent when
      // the level is a ServerLevel.
      if (entity.m_9236_() instanceof ServerLevel) {
         ServerLevel world = (ServerLevel)entity.m_9236_();
         world.m_8767_(ParticleTypes.f_123815_, entity.m_20185_(), entity.m_20186_() + (double)entity.m_20192_(), entity.m_20189_(), 20, 0.5D, 0.5D, 0.5D, 0.1D);
         world.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + (double)entity.m_20192_(), entity.m_20189_(), 3, 0.3D, 0.3D, 0.3D, 0.0D);
      }

   }
}
