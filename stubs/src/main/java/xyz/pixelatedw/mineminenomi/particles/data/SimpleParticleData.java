// Stand-in for Mine-Mine no Mi's SimpleParticleData: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.data;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Options of MMnM's simple particles: type, life, size, motion. */
public class SimpleParticleData implements ParticleOptions
{
	private final ParticleType<?> type;
	private int life;
	private float size = 1;
	private double motionX;
	private double motionY;
	private double motionZ;

	public SimpleParticleData(ParticleType<?> type)
	{
		this.type = type;
	}

	public SimpleParticleData setLife(int life)
	{
		this.life = life;
		return this;
	}

	public SimpleParticleData setSize(float size)
	{
		this.size = size;
		return this;
	}

	public SimpleParticleData setMotion(double x, double y, double z)
	{
		this.motionX = x;
		this.motionY = y;
		this.motionZ = z;
		return this;
	}
}
