// Stand-in for Mine-Mine no Mi's SimpleParticleData: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.data;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Options of MMnM's simple particles: type, life, size, motion. */
public class SimpleParticleData implements ParticleOptions
{
	public SimpleParticleData(ParticleType<?> type)
	{
	}

	public SimpleParticleData setLife(int life)
	{
		return this;
	}

	public SimpleParticleData setSize(float size)
	{
		return this;
	}

	public SimpleParticleData setMotion(double x, double y, double z)
	{
		return this;
	}
}
