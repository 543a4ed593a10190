// Stand-in for Minecraft's ParticleType: not the real class; only the members this mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is dropped here; Minecraft stores it.
     */
    public ParticleType(boolean overrideLimiter) {
    }
}
