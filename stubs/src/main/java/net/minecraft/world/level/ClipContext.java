// Stand-in for Minecraft's ClipContext: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        // Fluid and entity go unused; Minecraft uses both.
        this.from = from;
        this.to = to;
        this.block = block;
    }

    /** getFrom */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo */
    public Vec3 m_45693_() {
        return to;
    }

    /** getBlockShape: the shape of the state this clip stops at */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.OUTLINE || block == Block.VISUAL ? state.m_60808_(level, pos) : state.m_60812_(level, pos);
    }

    public enum Block {
        /** stops at collision shapes */
        COLLIDER,
        /** stops at outline shapes */
        OUTLINE,
        /** stops at visual (outline) shapes */
        VISUAL
    }

    /** Which fluids stop the clip; the flat world holds no fluids. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
