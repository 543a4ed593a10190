// Stand-in for Minecraft's SpawnPlacements: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    /** Where a mob may spawn. */
    public enum Type {
        ON_GROUND,
        IN_WATER,
        NO_RESTRICTIONS,
        IN_LAVA
    }
}
