// Stand-in for Mine-Mine no Mi's ITrainer: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;

/** An NPC that teaches: the quests (trials) it offers to a player. */
public interface ITrainer
{
	/** Every quest this trainer teaches to the player, in order. */
	List<QuestId<?>> getAvailableQuests(Player player);

	/** Of the available quests, those the player can accept now: not in progress, not finished, required quests finished. */
	default List<QuestId<?>> getAcceptableQuests(Player player)
	{
		List<QuestId<?>> list = new ArrayList<>();
		IQuestData data = QuestDataCapability.get(player).orElse(null);
		if (data == null)
			return list;
		for (QuestId<?> id : this.getAvailableQuests(player))
			if (!data.hasInProgressQuest(id) && !data.hasFinishedQuest(id) && id.isUnlocked(player))
				list.add(id);
		return list;
	}
}
