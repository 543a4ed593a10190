// Stand-in for Minecraft's Heightmap: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(state -> !state.m_60795_()),
        OCEAN_FLOOR(state -> state.isSolid()),
        /**
         * The game also counts fluids here; NO_LEAVES also skips leaves.
         */
        MOTION_BLOCKING(state -> state.isSolid()),
        MOTION_BLOCKING_NO_LEAVES(state -> state.isSolid());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** whether a state counts as the column's top */
        public Predicate<BlockState> isOpaque() {
            return opaque;
        }
    }
}
