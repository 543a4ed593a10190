// Stand-in for Mine-Mine no Mi's IQuestData: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/** A player's quests: those accepted and in progress, and those finished. */
public interface IQuestData
{
	/** Accepts a quest: fails when it is in progress or finished already, or its required quests are not finished. */
	Result acceptQuest(Player player, QuestId<?> id);

	List<Quest> getInProgressQuests();

	@Nullable
	Quest getInProgressQuest(QuestId<?> id);

	boolean hasInProgressQuest(QuestId<?> id);

	boolean removeInProgressQuest(QuestId<?> id);

	boolean hasFinishedQuest(QuestId<?> id);

	boolean addFinishedQuest(QuestId<?> id);

	boolean removeFinishedQuest(QuestId<?> id);

	/** When the quest is in progress and all its objectives are met: runs its completion events (the rewards) and marks it finished. */
	boolean tryCompleteQuest(Player player, QuestId<?> id);

	/** tryCompleteQuest for every quest in progress; gives the ones completed. */
	List<QuestId<?>> completeReadyQuests(Player player);
}
