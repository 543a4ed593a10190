// Stand-in for Mine-Mine no Mi's DevilFruitCapability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The devil fruit data of each living entity, kept in a weak identity map. */
public class DevilFruitCapability
{
	private static final Map<Entity, IDevilFruit> DATA = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	public static Optional<IDevilFruit> get(Entity entity)
	{
		if (!(entity instanceof LivingEntity))
			return Optional.empty();
		return Optional.of(DATA.computeIfAbsent(entity, e -> new DevilFruitBase()));
	}
}
