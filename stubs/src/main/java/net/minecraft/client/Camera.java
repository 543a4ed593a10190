// Stand-in for Minecraft's Camera: not the real class; only the members this mod calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The view point: a position the host sets. */
public class Camera {
    /**
     * Never moved here; Minecraft places its camera each frame.
     */
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
