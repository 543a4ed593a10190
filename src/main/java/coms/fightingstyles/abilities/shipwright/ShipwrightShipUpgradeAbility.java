/*
 * Turns one level's worth of materials from a player's inventory into a speed level on a boat, up
 * to level 5. The can-use check picks a boat and rejects boats already at level 5. That boat is
 * the one the player rides, or else the closest one in a box grown by SEARCH_RANGE. Unless m_7500_
 * is true for the player, the check also requires enough items of both counted tags, and it caches
 * the boat in targetBoat. The use event reuses that cached boat while it is still alive, takes the
 * materials, asks UpgradedBoatData to raise the level, then plays particles and a sound, shows the
 * new level and speed bonus, and starts the cooldown. Every exit of the use event after the player
 * test resets targetBoat to null, so no boat carries over into the next use.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.UpgradedBoatData;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

public class ShipwrightShipUpgradeAbility extends Ability {

   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ship_upgrade.png");

   /**
    * Items consumed per level from each tag; the advanced tooltip hard-codes the text "32 Planks +
    * 16 Logs", so that string must change along with these.
    */
   private static final int PLANKS_PER_LEVEL = 32;
   private static final int LOGS_PER_LEVEL = 16;
   /**
    * 440 ticks is 22 seconds at the standard 20 ticks per second.
    */
   private static final float COOLDOWN_TICKS = 440f;
   /**
    * Blocks added on every side of the player's bounding box when the player is not riding a boat.
    */
   private static final double SEARCH_RANGE = 5.0;

   /**
    * Per-instance hand-off from canUseCheck to onUseEvent; it is reset to null after each use
    * attempt that passes the player test.
    */
   private Boat targetBoat;

   public static final AbilityCore<ShipwrightShipUpgradeAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_ship_upgrade", "shipwright_ship_upgrade",
         AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightShipUpgradeAbility::new)
         .setIcon(ICON)
         .addDescriptionLine("Upgrade a nearby boat to increase its speed.")
         .addDescriptionLine("Each level makes the boat darker and faster.")
         .addDescriptionLine("Broken upgraded boats drop shareable upgraded boat items.")
         .addDescriptionLine("Lvl 1: +10%, Lvl 2: +30%, Lvl 3: +40%, Lvl 4: +70%, Lvl 5: +120%")
         .addAdvancedDescriptionLine(
               AbilityDescriptionLine.NEW_LINE,
               (entity, ability) -> Component.m_237113_("Cost per level: ").m_130940_(ChatFormatting.GRAY)
                     .m_7220_(Component.m_237113_("32 Planks + 16 Logs").m_130940_(ChatFormatting.WHITE)),
               CooldownComponent.getTooltip(COOLDOWN_TICKS))
         .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_SHIP_UPGRADE, 6, -30f, 6f, ModAbilities.SHIPWRIGHT_FULL_BOX))
         .build("fightingstyles");

   public ShipwrightShipUpgradeAbility(AbilityCore<ShipwrightShipUpgradeAbility> core) {
      super(core);

      // onUseEvent reuses the boat this check stores, and falls back to a fresh search if that
      // boat is gone.
      this.addCanUseCheck(this::canUseCheck);
      this.addUseEvent(this::onUseEvent);
   }

   private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
      // Non-players pass without a boat or materials, and onUseEvent returns at once for them, so
      // the ability does nothing for them.
      if (!(entity instanceof Player player))
         return AbilityUseResult.success();

      // Cached so the use event upgrades the same boat that was validated here.
      this.targetBoat = findNearbyBoat(player);

      if (this.targetBoat == null) {
         return AbilityUseResult.fail(ModI18n.NO_BOAT_NEARBY);
      }

      int currentLevel = UpgradedBoatData.getUpgradeLevel(this.targetBoat);
      // Level 5 is the cap; onUseEvent repeats this test because the boat may change between check
      // and use.
      if (currentLevel >= 5) {
         return AbilityUseResult.fail(ModI18n.BOAT_MAX_LEVEL);
      }

      // Both minimums must hold. For example, 40 planks and 10 logs fails because 10 is below
      // LOGS_PER_LEVEL.
      if (!player.m_7500_()) {
         int planks = ShipwrightHelper.countItemsByTag(player, ItemTags.f_13168_);
         int logs = ShipwrightHelper.countItemsByTag(player, ItemTags.f_13182_);
         if (planks < PLANKS_PER_LEVEL || logs < LOGS_PER_LEVEL) {
            return AbilityUseResult.fail(ModI18nAbilities.MESSAGE_NOT_ENOUGH_MATERIALS);
         }
      }

      return AbilityUseResult.success();
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof Player player))
         return;

      // Prefers the boat cached by canUseCheck, so a different boat is used only if the cached one
      // is null or no longer alive.
      Boat boat = this.resolveTargetBoat(player);
      if (boat == null) {
         this.targetBoat = null;
         return;
      }

      this.targetBoat = boat;

      int currentLevel = UpgradedBoatData.getUpgradeLevel(boat);
      if (currentLevel >= 5) {
         this.targetBoat = null;
         return;
      }

      // Takes exactly one level's cost; the counts were verified in canUseCheck, not here.
      if (!player.m_7500_()) {
         ShipwrightHelper.consumeItemsByTag(player, ItemTags.f_13168_, PLANKS_PER_LEVEL);
         ShipwrightHelper.consumeItemsByTag(player, ItemTags.f_13182_, LOGS_PER_LEVEL);
      }

      // If UpgradedBoatData refuses the upgrade, the method returns with no effects, no message
      // and no cooldown.
      if (!UpgradedBoatData.upgradeBoat(boat)) {
         this.targetBoat = null;
         return;
      }

      // The level is read again after upgrading, so the effects and message reflect the stored
      // value.
      int newLevel = UpgradedBoatData.getUpgradeLevel(boat);

      if (player.m_9236_() instanceof ServerLevel serverWorld) {
         double x = boat.m_20185_();
         double y = boat.m_20186_() + 0.5;
         double z = boat.m_20189_();

         // The particle count grows with level: level 3 gives 20 + 3*5 = 35 particles. They spread
         // within one block sideways and up to 1.5 blocks above a point half a block over the
         // boat.
         for (int i = 0; i < 20 + newLevel * 5; i++) {
            double offsetX = (player.m_217043_().m_188500_() - 0.5) * 2.0;
            double offsetY = player.m_217043_().m_188500_() * 1.5;
            double offsetZ = (player.m_217043_().m_188500_() - 0.5) * 2.0;
            serverWorld.m_8767_(ParticleTypes.f_123748_,
                  x + offsetX, y + offsetY, z + offsetZ,
                  1, 0, 0, 0, 0);
         }

         // Ten more particles within a 1.5-block square, 0.3 above that point, each with a small
         // vertical spread and speed.
         for (int i = 0; i < 10; i++) {
            double offsetX = (player.m_217043_().m_188500_() - 0.5) * 1.5;
            double offsetZ = (player.m_217043_().m_188500_() - 0.5) * 1.5;
            serverWorld.m_8767_(ParticleTypes.f_123762_,
                  x + offsetX, y + 0.3, z + offsetZ,
                  1, 0, 0.05, 0, 0.02);
         }

         // Pitch rises 0.1 per level: level 3 plays at 1.2 + 0.3 = 1.5.
         serverWorld.m_5594_(null, boat.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.8F, 1.2F + newLevel * 0.1F);
      }

      String levelName = UpgradedBoatData.getLevelName(newLevel);
      int speedPercent = UpgradedBoatData.getSpeedPercentage(newLevel);
      player.m_5661_(Component.m_237113_("Boat upgraded to Level " + levelName + "! ")
            .m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("(+" + speedPercent + "% speed)").m_130940_(ChatFormatting.GRAY)),
            true);

      // The cooldown starts only on this full-success path.
      this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
      this.targetBoat = null;
   }

   /**
    * Returns the cached boat while it is non-null and m_6084_ holds for it; otherwise it searches
    * again, and that search may return null.
    */
   private Boat resolveTargetBoat(Player player) {
      if (this.targetBoat != null && this.targetBoat.m_6084_()) {
         return this.targetBoat;
      }

      return findNearbyBoat(player);
   }

   private Boat findNearbyBoat(Player player) {
      // A boat the player rides wins over any closer boat the box search would find.
      if (player.m_20202_() instanceof Boat) {
         return (Boat) player.m_20202_();
      }

      // The player's bounding box is grown by SEARCH_RANGE on every side, so boats up to five
      // blocks beyond the player's edges are included.
      AABB searchBox = player.m_20191_().m_82400_(SEARCH_RANGE);
      List<Boat> boats = player.m_9236_().m_45976_(Boat.class, searchBox);

      if (boats.isEmpty()) {
         return null;
      }

      Boat closest = null;
      double closestDist = Double.MAX_VALUE;

      // Linear scan for the smallest m_20280_ value; the strict less-than keeps the earlier boat
      // in the list on a tie.
      for (Boat boat : boats) {
         double dist = player.m_20280_(boat);
         if (dist < closestDist) {
            closestDist = dist;
            closest = boat;
         }
      }

      return closest;
   }
}
