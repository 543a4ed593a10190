// Stand-in for Mine-Mine no Mi's IProjectileExtras: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.projectileextra;

import net.minecraft.world.item.ItemStack;

/** What a fired projectile carries: the weapon that fired it and its haki coating. */
public interface IProjectileExtras
{
	ItemStack getWeaponUsed();

	boolean isProjectileBusoshokuImbued();

	boolean isProjectileBusoshokuShrouded();
}
