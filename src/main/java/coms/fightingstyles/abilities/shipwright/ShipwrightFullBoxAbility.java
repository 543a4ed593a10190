/*
 * Encloses the first living entity found in a line in front of the player in a 3 x 3 x 3 shell of
 * the player's offhand block, with one cell left open. canUseCheck requires REQUIRED_BLOCKS
 * offhand blocks, a block that ShipwrightHelper.isFullBoxBlocked does not reject, and at least one
 * target from rangeComponent. onUseEvent repeats the target search, places the 26 shell blocks
 * through NuWorld around the target's position, consumes the same count, plays effects and starts
 * the cooldown. RANGE and WIDTH are shared by both target searches, so the check and the use scan
 * the same line.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.util.List;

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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightFullBoxAbility extends Ability {
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/block_box.png");
    /**
     * The 27 cells of the 3 x 3 x 3 cube minus the one skipped cell, so the amount consumed equals
     * the number of positions set.
     */
    private static final int REQUIRED_BLOCKS = 3 * 3 * 3 - 1;
    private static final float COOLDOWN_TICKS = 660.0F;
    /**
     * Line length and width handed to rangeComponent.getTargetsInLine in both canUseCheck and
     * onUseEvent.
     */
    private static final float RANGE = 6.0F;
    private static final float WIDTH = 1.5F;

    public static final AbilityCore<ShipwrightFullBoxAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_full_box", "shipwright_full_box",
            AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightFullBoxAbility::new)
            .setIcon(ICON)
            .addDescriptionLine("Box in a target using offhand blocks.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_FULL_BOX, 5, -32, 9,
                    ModAbilities.SHIPWRIGHT_STAIRS))
            .build("fightingstyles");

    /**
     * Registered through addComponents in the constructor, before the check and the use event are
     * added.
     */
    private final RangeComponent rangeComponent = new RangeComponent(this);

    public ShipwrightFullBoxAbility(AbilityCore<ShipwrightFullBoxAbility> abilityCore) {
        super(abilityCore);
        this.addComponents(this.rangeComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Checks run in order and the first failure is returned: block count, then a blocked block
     * type, then no target. Non-players pass without any of them. A null offhand block skips the
     * type check here and makes onUseEvent return early.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player)) {
            return AbilityUseResult.success();
        }
        Player player = (Player)entity;
        AbilityUseResult blockCheck = ShipwrightHelper.checkOffhandBlocks(player, REQUIRED_BLOCKS);
        if (blockCheck.isFail()) {
            return blockCheck;
        }
        Block block = ShipwrightHelper.getOffhandBlock(player);
        if (block != null && ShipwrightHelper.isFullBoxBlocked(block)) {
            return AbilityUseResult.fail(ModI18n.INVALID_BLOCK);
        }
        List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(player, RANGE, WIDTH);
        if (targets.isEmpty()) {
            return AbilityUseResult.fail(ModI18n.NO_TARGET);
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player)) {
            return;
        }
        Player player = (Player)entity;
        Block block = ShipwrightHelper.getOffhandBlock(player);
        if (block == null || player.m_9236_().f_46443_) {
            return;
        }

        // Targets are searched again at use time. An empty list ends the use before any block is
        // placed or consumed and before the cooldown starts.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(player, RANGE, WIDTH);
        if (targets.isEmpty()) {
            return;
        }

        // Only the first entity in the list is boxed; any others in the line are ignored.
        LivingEntity target = targets.get(0);
        BlockPos base = target.m_20183_();
        BlockState state = block.m_49966_();
        ServerLevel world = player.m_9236_() instanceof ServerLevel ? (ServerLevel)player.m_9236_() : null;
        ItemParticleOption particleData = world != null ? new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(block)) : null;

        // x and z run -1..1 and y runs 0..2 from the target's m_20183_ position, so the shell
        // spans three layers starting at that height. The cell at offset (0, 1, 0) is skipped,
        // leaving one open cell in the middle layer.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 1 && z == 0) {
                        continue;
                    }
                    BlockPos pos = base.m_7918_(x, y, z);
                    NuWorld.setBlockState(player, pos, state, 3, ShipwrightHelper.BUILD_RULE);
                    // Particles appear on cells whose offset sum is even: (-1, 0, -1) sums to -2
                    // and emits, while (1, 0, 0) sums to 1 and does not.
                    if (world != null && (x + y + z) % 2 == 0) {
                        world.m_8767_(particleData,
                                pos.m_123341_() + 0.5D,
                                pos.m_123342_() + 0.8D,
                                pos.m_123343_() + 0.5D,
                                1, 0.1D, 0.1D, 0.1D, 0.02D);
                    }
                }
            }
        }

        // Consumes after placing, using the same count of 26 that canUseCheck checked.
        ShipwrightHelper.consumeOffhandBlocks(player, REQUIRED_BLOCKS);
        if (world != null) {
            SoundType soundType = state.m_60827_();
            world.m_5594_(null, base, soundType.m_56777_(), SoundSource.BLOCKS, 1.0F,
                    0.9F + player.m_217043_().m_188501_() * 0.2F);
            WyHelper.spawnParticleEffect(ModParticleEffects.SHOCKWAVE.get(), player, base.m_123341_(), base.m_123342_(), base.m_123343_(),
                    new ShockwaveParticleEffect.Details(2));
        }
        // The cooldown starts only after a completed build; the early returns above leave it
        // unstarted.
        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
