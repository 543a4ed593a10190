// Stand-in for Mine-Mine no Mi's AbilityCapability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.handlers.ability.AbilitiesHandler;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

/**
 * The ability data of each living entity, kept in a weak identity map. The first use registers
 * AbilitiesHandler, which ticks the equipped and passive abilities every living tick; each use makes sure the
 * entity's level knows MMnM's damage types (which abilities deal their damage with).
 */
public class AbilityCapability
{
	private static final Map<Entity, IAbilityData> DATA = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	static
	{
		AbilitiesHandler.register();
	}

	public static Optional<IAbilityData> get(Entity entity)
	{
		if (!(entity instanceof LivingEntity))
			return Optional.empty();
		if (entity.m_9236_() != null)
			ModDamageSources.registerTypes(entity.m_9236_().m_9598_());
		return Optional.of(DATA.computeIfAbsent(entity, e -> new AbilityDataBase()));
	}
}
