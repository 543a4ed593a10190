// Stand-in for Minecraft's BlockGetter: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /**
     * clip: walks the block positions the segment passes through, in order, and returns where it first enters the
     * shape (collision or outline, per the context) of a block; a MISS at the end point when nothing is in the way.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int endX = (int) Math.floor(to.f_82479_), endY = (int) Math.floor(to.f_82480_), endZ = (int) Math.floor(to.f_82481_);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tMaxX = stepX > 0 ? (x + 1 - from.f_82479_) * tDeltaX : stepX < 0 ? (from.f_82479_ - x) * tDeltaX : Double.MAX_VALUE;
        double tMaxY = stepY > 0 ? (y + 1 - from.f_82480_) * tDeltaY : stepY < 0 ? (from.f_82480_ - y) * tDeltaY : Double.MAX_VALUE;
        double tMaxZ = stepZ > 0 ? (z + 1 - from.f_82481_) * tDeltaZ : stepZ < 0 ? (from.f_82481_ - z) * tDeltaZ : Double.MAX_VALUE;
        // A zero-length segment still tests its start block here and can hit, while Minecraft
        // returns the miss at once; the walk also ends as a miss after 100000 blocks, a limit
        // Minecraft's clip does not have.
        for (int guard = 0; guard < 100000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            // Only the block shape is tested here, so the context's fluid setting has no effect,
            // whereas Minecraft's clip also tests the fluid shape the context asks for and keeps
            // the nearer of the two hits.
            BlockHitResult hit = clipInBlock(this, context, pos, from, dx, dy, dz);
            if (hit != null) {
                return hit;
            }
            if (x == endX && y == endY && z == endZ) {
                break;
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1.0) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1.0) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Direction facing = Direction.m_122372_(-dx, -dy, -dz);
        return BlockHitResult.m_82426_(to, facing, new BlockPos(endX, endY, endZ));
    }

    /** The nearest entry of the segment into the shape at pos, or null. */
    private static BlockHitResult clipInBlock(BlockGetter level, ClipContext context, BlockPos pos, Vec3 from, double dx, double dy, double dz) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return null;
        }
        VoxelShape shape = context.m_45694_(state, level, pos);
        if (shape == null || shape.m_83281_()) {
            return null;
        }
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        boolean inside = false;
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {dx, dy, dz};
        for (AABB local : shape.m_83299_()) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_};
            double[] hi = {box.f_82291_, box.f_82292_, box.f_82293_};
            double tEnter = 0.0, tExit = 1.0;
            int enterAxis = -1;
            boolean missed = false;
            for (int axis = 0; axis < 3 && !missed; axis++) {
                if (Math.abs(delta[axis]) < 1.0E-12) {
                    if (start[axis] < lo[axis] || start[axis] > hi[axis]) missed = true;
                    continue;
                }
                double a = (lo[axis] - start[axis]) / delta[axis];
                double b = (hi[axis] - start[axis]) / delta[axis];
                double near = Math.min(a, b), far = Math.max(a, b);
                if (near > tEnter) {
                    tEnter = near;
                    enterAxis = axis;
                }
                tExit = Math.min(tExit, far);
                if (tEnter > tExit) missed = true;
            }
            if (missed || tEnter >= bestT) {
                continue;
            }
            bestT = tEnter;
            inside = enterAxis < 0;
            if (inside) {
                bestFace = Direction.m_122372_(-dx, -dy, -dz);
            } else {
                double d = delta[enterAxis];
                bestFace = enterAxis == 0 ? (d > 0 ? Direction.WEST : Direction.EAST)
                        : enterAxis == 1 ? (d > 0 ? Direction.DOWN : Direction.UP)
                        : (d > 0 ? Direction.NORTH : Direction.SOUTH);
            }
        }
        if (bestFace == null) {
            return null;
        }
        Vec3 location = new Vec3(from.f_82479_ + dx * bestT, from.f_82480_ + dy * bestT, from.f_82481_ + dz * bestT);
        return new BlockHitResult(location, bestFace, pos, inside);
    }
}
