// Stand-in for Mine-Mine no Mi's devil fruit data: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import javax.annotation.Nullable;

public class DevilFruitBase implements IDevilFruit
{
	/** The fruit eaten (set by the host when one is eaten), or null. */
	@Nullable
	public String fruit;

	@Override
	public boolean hasAnyDevilFruit()
	{
		return this.fruit != null && !this.fruit.isEmpty();
	}
}
