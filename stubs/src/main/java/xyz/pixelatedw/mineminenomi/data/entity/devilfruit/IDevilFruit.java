// Stand-in for Mine-Mine no Mi's IDevilFruit: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

/** Which devil fruit an entity has eaten, if any. */
public interface IDevilFruit
{
	boolean hasAnyDevilFruit();
}
