// Stand-in for Mine-Mine no Mi's CommandMarkParticleEffect: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommandMarkParticleEffect extends ParticleEffect
{
	public static class Details extends ParticleEffect.Details
	{
		public Details(String color, boolean flag)
		{
		}
	}
}
