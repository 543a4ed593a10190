/*
 * Saves the region between two linked Shipwright marker blocks as a structure template for the
 * using player. On use, it ray-casts to the block the player looks at and requires a
 * ShipwrightMarkerBlock whose ShipwrightMarkerTileEntity has a linked partner and a known area. It
 * rejects areas above 32768 blocks. The area is then written through MmnmCompat under a per-player
 * template name, and origin, size, requirements and block data are stored in the player's
 * ShipwrightBuildingData tag and, for a ServerPlayer, sent to the client. Each rejection after the
 * ray-cast sends a ModI18n message to the player and stops before anything is saved.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightBuildingData;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.blocks.ShipwrightMarkerBlock;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModBlocks;
import coms.fightingstyles.init.ModI18n;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.tileentity.ShipwrightMarkerTileEntity;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.particles.effects.CommandMarkParticleEffect;

public class ShipwrightBuildingSaveAbility extends Ability {
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/building_save.png");
    /**
     * Used here only to build the cooldown tooltip line; onUseEvent does not start a cooldown
     * itself.
     */
    private static final float COOLDOWN_TICKS = 440.0F;
    /**
     * Reach of the ray cast in getTargetBlock, in blocks; a marker farther than 16 blocks away
     * yields the look-at-marker message.
     */
    private static final double SELECTION_RANGE = 16.0D;

    /**
     * Registers the ability as a STYLE ACTION ability; its training node comes from
     * TrainingPointNodeHelper.technology, which is also passed
     * ModAbilities.SHIPWRIGHT_SHIP_UPGRADE.
     */
    public static final AbilityCore<ShipwrightBuildingSaveAbility> INSTANCE = new AbilityCore.Builder<>("shipwright_building_save", "shipwright_building_save",
            AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightBuildingSaveAbility::new)
            .setIcon(ICON)
            .addDescriptionLine("Save a build using Shipwright Markers.")
            .addDescriptionLine("Place 2 markers, link them, then use this ability on a marker.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setNodeFactories(entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_BUILDING_SAVE, 8, -28, 9,
                    ModAbilities.SHIPWRIGHT_SHIP_UPGRADE))
            .build("fightingstyles");

    public ShipwrightBuildingSaveAbility(AbilityCore<ShipwrightBuildingSaveAbility> abilityCore) {
        super(abilityCore);
        // Only a use event is registered, with no can-use check, so all validation happens inside
        // onUseEvent and is reported by sending ModI18n text through m_5661_.
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Non-player users do nothing.
        if (!(entity instanceof Player)) {
            return;
        }
        Player player = (Player)entity;
        // The rest of the method runs only when the level's f_46443_ flag is false.
        if (player.m_9236_().f_46443_) {
            return;
        }

        // Three separate checks share one message: nothing was hit, the hit block is not a
        // ShipwrightMarkerBlock, or the marker's block entity is missing or of another type.
        BlockPos targetPos = getTargetBlock(player, SELECTION_RANGE);
        if (targetPos == null) {
            player.m_5661_(ModI18n.BUILD_LOOK_AT_MARKER, true);
            return;
        }
        BlockState state = player.m_9236_().m_8055_(targetPos);
        if (!(state.m_60734_() instanceof ShipwrightMarkerBlock)) {
            player.m_5661_(ModI18n.BUILD_LOOK_AT_MARKER, true);
            return;
        }
        BlockEntity be = player.m_9236_().m_7702_(targetPos);
        if (!(be instanceof ShipwrightMarkerTileEntity marker)) {
            player.m_5661_(ModI18n.BUILD_LOOK_AT_MARKER, true);
            return;
        }

        // An unlinked marker only gets the not-linked message; the area bounds below depend on the
        // link.
        if (!marker.hasLinkedMarker()) {
            player.m_5661_(ModI18n.BUILD_MARKERS_NOT_LINKED, true);
            return;
        }

        BlockPos min = marker.getAreaMin();
        BlockPos max = marker.getAreaMax();
        BlockPos size = marker.getAreaSize();
        BlockPos linkedPos = marker.getLinkedMarkerPos();
        // If the marker cannot supply any of min, max or size, the build is reported as missing.
        if (min == null || max == null || size == null) {
            player.m_5661_(ModI18n.BUILD_MISSING, true);
            return;
        }

        // Volume limit, traced: 32 x 32 x 32 = 32768 passes, while 33 x 32 x 32 = 33792 is
        // rejected.
        int totalBlocks = size.m_123341_() * size.m_123342_() * size.m_123343_();
        if (totalBlocks > 32768) {
            player.m_5661_(ModI18n.BUILD_TOO_LARGE, true);
            return;
        }

        // getTemplateName may write a template entry into data, which is then persisted along with
        // the rest by saveData below.
        CompoundTag data = ShipwrightBuildingData.getData(player);
        String templateName = getTemplateName(data, player);
        // Only the marker block is listed as a block to ignore when the structure is saved.
        ArrayList<Block> toIgnore = new ArrayList<>();
        toIgnore.add(ModBlocks.SHIPWRIGHT_MARKER.get());

        // On failure, saveData is never reached and the missing-build message is reused.
        boolean saved = MmnmCompat.saveNBTStructure((ServerLevel)player.m_9236_(), templateName, min, size, toIgnore);
        if (!saved) {
            player.m_5661_(ModI18n.BUILD_MISSING, true);
            return;
        }

        // Origin and size are stored as positions, while requirements and blocks are computed from
        // the min..max box of the level. The whole tag is then stored for the player.
        ShipwrightBuildingData.setPos(data, "origin", min);
        ShipwrightBuildingData.setPos(data, "size", size);
        data.m_128365_("requirements", ShipwrightBuildingData.buildRequirements(player.m_9236_(), min, max));
        data.m_128365_("blocks", ShipwrightBuildingData.buildBlockData(player.m_9236_(), min, max));
        ShipwrightBuildingData.saveData(player, data);
        // Only a ServerPlayer is sent the updated tag.
        if (player instanceof ServerPlayer) {
            ModNetwork.sendBuildingDataToClient((ServerPlayer)player, data);
        }

        // Both marker positions, the targeted one and its linked partner, are passed to m_7471_
        // only after the data has been stored.
        player.m_9236_().m_7471_(targetPos, false);
        player.m_9236_().m_7471_(linkedPos, false);

        // Effects appear at both markers and a coloured mark at the area centre, which is min plus
        // half the size. For example, min x 10 with size x 5 gives 12.5.
        if (player.m_9236_() instanceof ServerLevel) {
            ServerLevel world = (ServerLevel)player.m_9236_();
            world.m_8767_(ParticleTypes.f_123748_,
                    targetPos.m_123341_() + 0.5D,
                    targetPos.m_123342_() + 1.0D,
                    targetPos.m_123343_() + 0.5D,
                    12, 0.4D, 0.3D, 0.4D, 0.08D);
            world.m_8767_(ParticleTypes.f_123748_,
                    linkedPos.m_123341_() + 0.5D,
                    linkedPos.m_123342_() + 1.0D,
                    linkedPos.m_123343_() + 0.5D,
                    12, 0.4D, 0.3D, 0.4D, 0.08D);
            world.m_5594_(null, player.m_20183_(), ModSounds.SNAP_SFX.get(), SoundSource.PLAYERS, 0.8F,
                    1.0F + player.m_217043_().m_188501_() * 0.2F);
            WyHelper.spawnParticleEffect(ModParticleEffects.COMMAND_MARK.get(), player,
                    min.m_123341_() + size.m_123341_() / 2.0D,
                    min.m_123342_() + size.m_123342_() / 2.0D,
                    min.m_123343_() + size.m_123343_() / 2.0D,
                    new CommandMarkParticleEffect.Details("#3cff5a", true));
        }

        player.m_5661_(ModI18n.BUILD_SAVED, true);
    }

    /**
     * Casts a ray from m_20299_(1.0F) along m_20154_ scaled to range. ClipContext.Fluid.NONE lets
     * the ray pass through fluids, and Block.OUTLINE tests against block outline shapes. Returns
     * null for any result type other than BLOCK, such as a miss.
     */
    private BlockPos getTargetBlock(LivingEntity entity, double range) {
        Vec3 start = entity.m_20299_(1.0F);
        Vec3 end = start.m_82549_(entity.m_20154_().m_82490_(range));
        BlockHitResult result = entity.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
        if (result.m_6662_() != HitResult.Type.BLOCK) {
            return null;
        }
        return result.m_82425_();
    }

    /**
     * Returns the stored template name if it is non-empty. Otherwise it builds "shipwright/" plus
     * the player's m_20148_ string and stores it in data, so later saves by the same player reuse
     * one name.
     */
    private String getTemplateName(CompoundTag data, Player player) {
        String existing = data.m_128461_("template");
        if (!existing.isEmpty()) {
            return existing;
        }
        String name = "shipwright/" + player.m_20148_().toString();
        data.m_128359_("template", name);
        return name;
    }
}
