// Stand-in for Minecraft's LevelWriter: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    /** setBlock: true when the state at pos changed */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** removeBlock: sets air */
    boolean m_7471_(BlockPos pos, boolean isMoving);

    /** destroyBlock: sets air, dropping the block's item when asked */
    boolean m_46961_(BlockPos pos, boolean dropBlock);

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** addFreshEntity */
    default boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }
}
