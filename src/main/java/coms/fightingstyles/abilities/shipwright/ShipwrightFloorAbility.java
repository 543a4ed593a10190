/*
 * Lays a flat 8 x 8 square of the player's offhand block around a position derived from the
 * player's position, and spends offhand blocks for it. canUseCheck first requires the player to
 * hold REQUIRED_BLOCKS of an offhand block via ShipwrightHelper. onUseEvent then sets each block
 * through NuWorld with ShipwrightHelper.BUILD_RULE, consumes the blocks, plays the block's sound
 * and a shockwave effect, and starts the cooldown.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;

import net.minecraft.core.BlockPos;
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
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightFloorAbility extends Ability {
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/block_floor.png");
    /**
     * Side length. The loops run from -SIZE/2 to SIZE/2 - 1, that is -4..3, giving 8 x 8 = 64
     * positions.
     */
    private static final int SIZE = 8;
    /**
     * The amount checked in canUseCheck and consumed after building; it stays 26 while the square
     * covers 64 positions.
     */
    private static final int REQUIRED_BLOCKS = 26;
    private static final float COOLDOWN_TICKS = 176.0F;

    public static final AbilityCore<ShipwrightFloorAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_floor", "shipwright_floor",
            AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightFloorAbility::new)
            .setIcon(ICON)
            .addDescriptionLine("Build an " + SIZE + "x" + SIZE + " floor from offhand blocks.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_FLOOR, 3, -36, 9,
                    ModAbilities.SHIPWRIGHT_WALL))
            .build("fightingstyles");

    public ShipwrightFloorAbility(AbilityCore<ShipwrightFloorAbility> abilityCore) {
        super(abilityCore);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Non-player entities pass unconditionally; onUseEvent then returns for them without building.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player)) {
            return AbilityUseResult.success();
        }
        return ShipwrightHelper.checkOffhandBlocks((Player)entity, REQUIRED_BLOCKS);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player)) {
            return;
        }
        Player player = (Player)entity;
        Block block = ShipwrightHelper.getOffhandBlock(player);
        // A missing offhand block or a set f_46443_ flag ends the use here, before any block, item
        // or cooldown change.
        if (block == null || player.m_9236_().f_46443_) {
            return;
        }

        BlockState state = block.m_49966_();
        BlockPos origin = player.m_20183_().m_7495_();
        // world is null when the level is not a ServerLevel. In that case particles, sound and
        // shockwave are skipped, but blocks are still placed and consumed.
        ServerLevel world = player.m_9236_() instanceof ServerLevel ? (ServerLevel)player.m_9236_() : null;
        ItemParticleOption particleData = world != null ? new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(block)) : null;

        for (int x = -SIZE / 2; x < SIZE / 2; x++) {
            for (int z = -SIZE / 2; z < SIZE / 2; z++) {
                // Every position has a y offset of 0 from origin; flag 3 and BUILD_RULE are passed
                // on to NuWorld for each set.
                BlockPos pos = origin.m_7918_(x, 0, z);
                NuWorld.setBlockState(player, pos, state, 3, ShipwrightHelper.BUILD_RULE);
                // Particles appear where x + z is a multiple of 3. Java's remainder keeps the
                // sign, so x = -4, z = 1 gives -3 % 3 = 0 and emits, while x = -4, z = -1 gives -5
                // % 3 = -2 and does not.
                if (world != null && (x + z) % 3 == 0) {
                    world.m_8767_(particleData,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.8D,
                            pos.m_123343_() + 0.5D,
                            1, 0.1D, 0.1D, 0.1D, 0.02D);
                }
            }
        }

        // Consumption follows the whole loop and uses the fixed REQUIRED_BLOCKS count.
        ShipwrightHelper.consumeOffhandBlocks(player, REQUIRED_BLOCKS);
        if (world != null) {
            SoundType soundType = state.m_60827_();
            world.m_5594_(null, origin, soundType.m_56777_(), SoundSource.BLOCKS, 1.0F,
                    0.9F + player.m_217043_().m_188501_() * 0.2F);
            WyHelper.spawnParticleEffect(ModParticleEffects.SHOCKWAVE.get(), player, origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                    new ShockwaveParticleEffect.Details(2));
        }
        // The cooldown starts last, after blocks and effects, using the inherited
        // cooldownComponent.
        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
