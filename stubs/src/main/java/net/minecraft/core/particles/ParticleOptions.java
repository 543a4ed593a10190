// Stand-in for Minecraft's ParticleOptions: not the real class; only the members this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
