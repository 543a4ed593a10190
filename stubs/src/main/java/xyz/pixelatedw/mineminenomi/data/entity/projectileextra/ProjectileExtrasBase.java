// Stand-in for Mine-Mine no Mi's projectile extras data: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.projectileextra;

import net.minecraft.world.item.ItemStack;

public class ProjectileExtrasBase implements IProjectileExtras
{
	private ItemStack weapon = ItemStack.f_41583_;
	private boolean imbued;
	private boolean shrouded;

	@Override
	public ItemStack getWeaponUsed()
	{
		return this.weapon;
	}

	@Override
	public boolean isProjectileBusoshokuImbued()
	{
		return this.imbued;
	}

	@Override
	public boolean isProjectileBusoshokuShrouded()
	{
		return this.shrouded;
	}
}
