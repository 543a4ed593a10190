// Stand-in for Minecraft's CommonLevelAccessor: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    /** getHeightmapPos: the first free position above the column's top block of that kind */
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);
}
