// Stand-in for Mine-Mine no Mi's QuestCompletionEvents: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.quests;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Ready-made quest rewards. */
public class QuestCompletionEvents
{
	/** Adds 'amount' training points of the type to the player's stats. */
	public static Quest.ICompleteEvent giveTrainingPoints(TrainingPointType type, int amount)
	{
		return player -> {
			EntityStatsCapability.get(player).ifPresent(stats -> stats.alterTrainingPoints(type, amount));
			return true;
		};
	}
}
