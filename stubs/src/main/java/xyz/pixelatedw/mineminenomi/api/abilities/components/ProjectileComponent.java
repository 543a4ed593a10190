// Stand-in for Mine-Mine no Mi's ProjectileComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/** Builds the ability's projectile with its factory and shoots it from the user's eyes into the level. */
public class ProjectileComponent extends AbilityComponent<IAbility>
{
	private static final float DEFAULT_SPEED = 2.0F;
	private static final float DEFAULT_INACCURACY = 0.0F;

	private final IProjectileFactory factory;

	public ProjectileComponent(IAbility ability, IProjectileFactory factory)
	{
		super("projectile", ability);
		this.factory = factory;
	}

	public NuProjectileEntity getNewProjectile(LivingEntity entity)
	{
		return this.factory.createProjectile(entity);
	}

	/** Builds a new projectile and shoots it where the user looks. */
	public void shoot(LivingEntity entity)
	{
		this.shoot(this.getNewProjectile(entity), entity, entity.m_146909_(), entity.m_146908_(), DEFAULT_SPEED, DEFAULT_INACCURACY);
	}

	/** Places the projectile at the user's eyes, sets its motion from the rotation and adds it to the level. */
	public void shoot(NuProjectileEntity projectile, LivingEntity entity, float pitch, float yaw, float speed, float inaccuracy)
	{
		if (projectile == null || entity.m_9236_().f_46443_)
			return;
		projectile.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.1D, entity.m_20189_());
		projectile.m_37251_(entity, pitch, yaw, 0.0F, speed, inaccuracy);
		entity.m_9236_().m_7967_(projectile);
	}

	@FunctionalInterface
	public interface IProjectileFactory
	{
		NuProjectileEntity createProjectile(LivingEntity entity);
	}
}
