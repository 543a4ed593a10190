// Stand-in for Mine-Mine no Mi's EntityStatsCapability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The stats of each living entity, kept in a weak identity map. */
public class EntityStatsCapability
{
	private static final Map<Entity, IEntityStats> DATA = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	public static Optional<IEntityStats> get(Entity entity)
	{
		if (!(entity instanceof LivingEntity))
			return Optional.empty();
		return Optional.of(DATA.computeIfAbsent(entity, e -> new EntityStatsBase()));
	}
}
