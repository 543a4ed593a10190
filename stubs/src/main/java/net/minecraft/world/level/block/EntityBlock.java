// Stand-in for Minecraft's EntityBlock: not the real class; only the members this mod calls.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** newBlockEntity: the block entity a level makes when this block is set */
    @Nullable
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
