// Stand-in for Mine-Mine no Mi's ParticleEffect: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.effects;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A named burst of particles; drawing only, so spawning does nothing here. */
public class ParticleEffect
{
	/** Settings of one spawn of an effect. */
	public static class Details
	{
	}

	/** Draws the effect at a position (neutral: no particles in the stand-in). */
	public void spawn(@Nullable Entity entity, Level world, double x, double y, double z, @Nullable Details details)
	{
	}
}
