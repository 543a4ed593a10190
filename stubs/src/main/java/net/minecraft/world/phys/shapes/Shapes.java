// Stand-in for Minecraft's Shapes: not the real class; only the members this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** box(minX, minY, minZ, maxX, maxY, maxZ) in block units 0..1 */
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        // Swapped bounds are put in order by AABB here; Minecraft throws IllegalArgumentException
        // when a min exceeds its max.
        return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
    }

    /** create(AABB) */
    public static VoxelShape m_83064_(AABB box) {
        return new VoxelShape(List.of(box));
    }
}
