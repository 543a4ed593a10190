// Stand-in for Mine-Mine no Mi's MilkyDialProjectile: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** The cloud shot by a Milky Dial: a harmless, short-lived projectile that flies straight. */
public class MilkyDialProjectile extends NuProjectileEntity
{
	public MilkyDialProjectile(EntityType<MilkyDialProjectile> type, Level level)
	{
		super(type, level);
		this.setMaxLife(20);
	}

	public MilkyDialProjectile(Level level, LivingEntity owner)
	{
		super(ModEntities.MILKY_DIAL_PROJECTILE.get(), level, owner, null);
		this.setMaxLife(20);
		this.setPhysical();
	}
}
