// Stand-in for Mine-Mine no Mi's ProjectileExtrasCapability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.projectileextra;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

/** The extras of each projectile, kept in a weak identity map. */
public class ProjectileExtrasCapability
{
	private static final Map<Entity, IProjectileExtras> DATA = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	public static Optional<IProjectileExtras> get(Entity entity)
	{
		if (!(entity instanceof Projectile))
			return Optional.empty();
		return Optional.of(DATA.computeIfAbsent(entity, e -> new ProjectileExtrasBase()));
	}
}
