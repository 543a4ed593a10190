/*
 * Builds a staircase of eight rising rows, each eight blocks wide, from the block held in the
 * player's offhand. The can-use check asks ShipwrightHelper whether the offhand holds
 * REQUIRED_BLOCKS. The use event returns early when the offhand holds no block or when the level's
 * f_46443_ flag is set. Otherwise it places every block through NuWorld with
 * ShipwrightHelper.BUILD_RULE and scatters item particles of the block on some positions. It then
 * takes REQUIRED_BLOCKS from the offhand, plays the block's sound and a shockwave, and starts the
 * cooldown. The stair starts one block from the player in the ShipwrightHelper.getFacing direction
 * and climbs away along it.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightStairsAbility extends Ability {

   private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/block_stairs.png");

   /**
    * Number of rows, each one block higher and further forward; the row width comes separately
    * from the fixed j loop.
    */
   private static final int SIZE = 8;
   /**
    * 8 + 18 = 26 blocks, the amount checked in canUseCheck and consumed after building.
    */
   private static final int REQUIRED_BLOCKS = SIZE + 18;
   /**
    * 176 ticks is 8.8 seconds at 20 ticks per second.
    */
   private static final float COOLDOWN_TICKS = 176f;

   public static final AbilityCore<ShipwrightStairsAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_stairs", "shipwright_stairs",
         AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightStairsAbility::new)
         .setIcon(ICON)
         .addDescriptionLine("Build an 8x8 staircase from offhand blocks.")
         .addAdvancedDescriptionLine(
               AbilityDescriptionLine.NEW_LINE,
               CooldownComponent.getTooltip(COOLDOWN_TICKS))
         .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_STAIRS, 4, -34f, 6f, ModAbilities.SHIPWRIGHT_FLOOR))
         .build("fightingstyles");

   public ShipwrightStairsAbility(AbilityCore<ShipwrightStairsAbility> core) {
      super(core);

      this.addCanUseCheck(this::canUseCheck);
      this.addUseEvent(this::onUseEvent);
   }

   private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
      // Non-players pass, and the use event then returns without building.
      if (!(entity instanceof Player))
         return AbilityUseResult.success();

      return ShipwrightHelper.checkOffhandBlocks((Player) entity, REQUIRED_BLOCKS);
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof Player player))
         return;

      Block block = ShipwrightHelper.getOffhandBlock(player);
      // Placement happens only when f_46443_ is false on the player's level.
      if (block == null || player.m_9236_().f_46443_)
         return;

      BlockState state = block.m_49966_();

      Direction facing = ShipwrightHelper.getFacing(player);
      // side is facing turned by m_122427_; its x/z steps spread each row sideways, while
      // dirX/dirZ move each row forward.
      Direction side = facing.m_122427_();
      // The first row sits one block from the player's position in the facing direction.
      BlockPos origin = player.m_20183_().m_121945_(facing);

      int dirX = facing.m_122429_();
      int dirZ = facing.m_122431_();
      int sideX = side.m_122429_();
      int sideZ = side.m_122431_();

      ServerLevel world = player.m_9236_() instanceof ServerLevel ? (ServerLevel) player.m_9236_() : null;
      // Particle data is built only when there is a server level to send particles through.
      ItemParticleOption particleData = world != null ? new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(block)) : null;

      // Each step rises one block and moves one block forward, spanning 8 blocks sideways
      for (int i = 0; i < SIZE; i++) {
         int cx = origin.m_123341_() + dirX * i;
         int cz = origin.m_123343_() + dirZ * i;
         int cy = origin.m_123342_() + i;

         // j runs from -4 to 3, so each row has four blocks on one side of the centre line and
         // three on the other. With side pointing east, a row spans x-4 to x+3.
         for (int j = -4; j < 4; j++) {
            BlockPos pos = new BlockPos(
                  cx + sideX * j,
                  cy,
                  cz + sideZ * j);
            NuWorld.setBlockState(player, pos, state, 3, ShipwrightHelper.BUILD_RULE);

            // About a third of positions emit a particle. Java's % keeps the sign, so i=0, j=-3
            // gives 0 and emits, while i=0, j=-4 gives -1 and does not.
            if (world != null && ((i + j) % 3) == 0)
               world.m_8767_(
                     particleData,
                     pos.m_123341_() + 0.5,
                     pos.m_123342_() + 0.8,
                     pos.m_123343_() + 0.5,
                     1,
                     0.1,
                     0.1,
                     0.1,
                     0.02);
         }
      }

      // Always REQUIRED_BLOCKS, taken after all placements, whatever happened at each position.
      ShipwrightHelper.consumeOffhandBlocks(player, REQUIRED_BLOCKS);

      if (world != null) {
         SoundType soundType = state.m_60827_();
         // Uses the placed block's own sound type, pitched 0.9 to 1.1.
         world.m_5594_(null, origin, soundType.m_56777_(), SoundSource.BLOCKS, 1.0F,
               0.9F + player.m_217043_().m_188501_() * 0.2F);

         WyHelper.spawnParticleEffect(
               (ParticleEffect) ModParticleEffects.SHOCKWAVE.get(),
               player,
               origin.m_123341_(),
               origin.m_123342_(),
               origin.m_123343_(),
               new ShockwaveParticleEffect.Details(2));
      }

      // The cooldown starts only after a build; both early returns above leave it untouched.
      this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
   }
}
