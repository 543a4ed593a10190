/*
 * Keeps an optional link from this marker to a second marker position and derives the box that the
 * two positions span as opposite corners. linkToMarker and unlinkMarker change the link, set the
 * LINKED property on the block state to match, call m_6596_ and then send a block update through
 * syncToClient. The state and sync steps run only when f_58857_ is set and its f_46443_ flag is
 * false. The link is saved as a HasLink flag plus a LinkedPos tag, and the update tag and update
 * packet both carry the m_187482_ data.
 */
package coms.fightingstyles.tileentity;

import coms.fightingstyles.blocks.ShipwrightMarkerBlock;
import coms.fightingstyles.init.ModTileEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShipwrightMarkerTileEntity extends BlockEntity {

    private static final String NBT_LINKED_POS = "LinkedPos";
    private static final String NBT_HAS_LINK = "HasLink";

    /**
     * Null means unlinked; the methods here test this field, never the block's LINKED property.
     */
    private BlockPos linkedMarkerPos;

    public ShipwrightMarkerTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.SHIPWRIGHT_MARKER.get(), pos, state);
    }

    public boolean hasLinkedMarker() {
        return this.linkedMarkerPos != null;
    }

    @Nullable
    public BlockPos getLinkedMarkerPos() {
        return this.linkedMarkerPos;
    }

    public void linkToMarker(BlockPos pos) {
        this.linkedMarkerPos = pos;
        this.updateBlockState(true);
        this.m_6596_();
        this.syncToClient();
    }

    public void unlinkMarker() {
        this.linkedMarkerPos = null;
        this.updateBlockState(false);
        this.m_6596_();
        this.syncToClient();
    }

    private void updateBlockState(boolean linked) {
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockState state = this.f_58857_.m_8055_(this.f_58858_);
            // The instanceof check keeps m_61124_ from being applied to a state whose block is not
            // a ShipwrightMarkerBlock and so has no LINKED property.
            if (state.m_60734_() instanceof ShipwrightMarkerBlock) {
                this.f_58857_.m_7731_(this.f_58858_, state.m_61124_(ShipwrightMarkerBlock.LINKED, linked), 3);
            }
        }
    }

    private void syncToClient() {
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Per-axis minimum of the two corners: this marker at (0,64,0) linked to (4,60,-2) gives
     * (0,60,-2).
     */
    @Nullable
    public BlockPos getAreaMin() {
        if (this.linkedMarkerPos == null) {
            return null;
        }
        return new BlockPos(
            Math.min(this.f_58858_.m_123341_(), this.linkedMarkerPos.m_123341_()),
            Math.min(this.f_58858_.m_123342_(), this.linkedMarkerPos.m_123342_()),
            Math.min(this.f_58858_.m_123343_(), this.linkedMarkerPos.m_123343_())
        );
    }

    /**
     * Per-axis maximum: the same corners (0,64,0) and (4,60,-2) give (4,64,0).
     */
    @Nullable
    public BlockPos getAreaMax() {
        if (this.linkedMarkerPos == null) {
            return null;
        }
        return new BlockPos(
            Math.max(this.f_58858_.m_123341_(), this.linkedMarkerPos.m_123341_()),
            Math.max(this.f_58858_.m_123342_(), this.linkedMarkerPos.m_123342_()),
            Math.max(this.f_58858_.m_123343_(), this.linkedMarkerPos.m_123343_())
        );
    }

    /**
     * Counts blocks inclusively, hence the +1 on each axis: the corners above give (5,5,3), and
     * two equal corners give (1,1,1).
     */
    @Nullable
    public BlockPos getAreaSize() {
        BlockPos min = this.getAreaMin();
        BlockPos max = this.getAreaMax();
        if (min == null || max == null) {
            return null;
        }
        return new BlockPos(
            max.m_123341_() - min.m_123341_() + 1,
            max.m_123342_() - min.m_123342_() + 1,
            max.m_123343_() - min.m_123343_() + 1
        );
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128379_(NBT_HAS_LINK, this.linkedMarkerPos != null);
        if (this.linkedMarkerPos != null) {
            nbt.m_128365_(NBT_LINKED_POS, NbtUtils.m_129224_(this.linkedMarkerPos));
        }
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Both the flag and the tag must be present; a HasLink of false or a missing LinkedPos
        // clears any link held before loading.
        if (nbt.m_128471_(NBT_HAS_LINK) && nbt.m_128441_(NBT_LINKED_POS)) {
            this.linkedMarkerPos = NbtUtils.m_129239_(nbt.m_128469_(NBT_LINKED_POS));
        } else {
            this.linkedMarkerPos = null;
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    /**
     * Builds the packet from this block entity; m_58483_ delegates here.
     */
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    @Nullable
    public Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
