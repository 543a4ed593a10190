// Stand-in for Mine-Mine no Mi's QuestDataCapability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The quest data of each player, kept in a weak identity map. */
public class QuestDataCapability
{
	private static final Map<Entity, IQuestData> DATA = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	public static Optional<IQuestData> get(Entity entity)
	{
		if (!(entity instanceof Player))
			return Optional.empty();
		return Optional.of(DATA.computeIfAbsent(entity, e -> new QuestDataBase()));
	}
}
