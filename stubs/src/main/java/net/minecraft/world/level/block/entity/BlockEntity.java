// Stand-in for Minecraft's BlockEntity: not the real class; only the members this mod calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    /**
     * The type is dropped, unlike the game, which keeps it for getType.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        this.blockState = state;
    }

    /** load: reads the saved data */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional: writes the data to save */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return this.f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return this.blockState;
    }

    /** setBlockState */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** setChanged: the level keeps no chunks to mark, so nothing to do */
    public void m_6596_() {
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket */
    @Nullable
    public Packet<?> m_58483_() {
        return null;
    }

    /** setRemoved */
    public void m_7651_() {
    }

    /** clearRemoved */
    public void m_6339_() {
    }
}
