// Stand-in for Minecraft's NaturalSpawner: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /** canSpawnAtBody (Forge): whether a body fits at pos: air at pos and above it, a solid block below */
    public static boolean canSpawnAtBody(SpawnPlacements.Type type, LevelReader level, BlockPos pos, @Nullable EntityType<?> entityType) {
        // Ignores type and entityType, and wants air where the game also accepts passable non-air
        // blocks.
        return level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).isSolid();
    }
}
