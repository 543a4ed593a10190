// Stand-in for Mine-Mine no Mi's CommonExplosionParticleEffect: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommonExplosionParticleEffect extends ParticleEffect
{
	public static final Details EXPLOSION4 = new Details(4);

	public static class Details extends ParticleEffect.Details
	{
		public Details(int size)
		{
		}
	}
}
