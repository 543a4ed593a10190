// Stand-in for Mine-Mine no Mi's IFlexibleSizeProjectile: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities;

/** A projectile whose size can be changed. */
public interface IFlexibleSizeProjectile
{
	void setProjectileSize(float size);
}
