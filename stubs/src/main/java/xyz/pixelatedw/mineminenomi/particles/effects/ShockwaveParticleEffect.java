// Stand-in for Mine-Mine no Mi's ShockwaveParticleEffect: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class ShockwaveParticleEffect extends ParticleEffect
{
	public static class Details extends ParticleEffect.Details
	{
		public Details(int size)
		{
		}
	}
}
