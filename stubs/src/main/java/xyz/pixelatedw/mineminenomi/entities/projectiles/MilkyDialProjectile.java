// Stand-in for Mine-Mine no Mi's MilkyDialProjectile: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/**
 * The cloud shot by a Milky Dial: a harmless, short-lived projectile that flies straight and leaves solid cloud in
 * the air it has passed through (not where it still is, nor where something living stands).
 */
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

	@Override
	public void m_8119_()
	{
		Vec3 from = this.m_20182_();
		super.m_8119_();
		Level level = this.m_9236_();
		for (int step = 0; step <= 8; step++)
		{
			BlockPos pos = BlockPos.m_274446_(from.m_165921_(this.m_20182_(), step / 8.0D));
			if ((this.m_213877_() || !pos.equals(this.m_20183_())) && level.m_46859_(pos) && level.m_45976_(LivingEntity.class, new AABB(pos)).isEmpty())
				level.m_7731_(pos, ModBlocks.MILKY_CLOUD.get().m_49966_(), 3);
		}
	}
}
