// Stand-in for Mine-Mine no Mi's quest data: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public class QuestDataBase implements IQuestData
{
	private final List<Quest> inProgress = new ArrayList<>();
	private final List<QuestId<?>> finished = new ArrayList<>();

	@Override
	public Result acceptQuest(Player player, QuestId<?> id)
	{
		if (this.hasInProgressQuest(id))
			return Result.fail(Component.m_237113_("Quest already in progress"));
		if (this.hasFinishedQuest(id))
			return Result.fail(Component.m_237113_("Quest already finished"));
		for (QuestId<?> req : id.getRequirements())
			if (!this.hasFinishedQuest(req))
				return Result.fail(Component.m_237113_("Requires " + req.getRegistryName()));
		this.inProgress.add(id.createQuest());
		return Result.success();
	}

	@Override
	public List<Quest> getInProgressQuests()
	{
		return Collections.unmodifiableList(this.inProgress);
	}

	@Override
	@Nullable
	public Quest getInProgressQuest(QuestId<?> id)
	{
		for (Quest quest : this.inProgress)
			if (quest.getCore() == id)
				return quest;
		return null;
	}

	@Override
	public boolean hasInProgressQuest(QuestId<?> id)
	{
		return this.getInProgressQuest(id) != null;
	}

	@Override
	public boolean removeInProgressQuest(QuestId<?> id)
	{
		return this.inProgress.removeIf(quest -> quest.getCore() == id);
	}

	@Override
	public boolean hasFinishedQuest(QuestId<?> id)
	{
		return this.finished.contains(id);
	}

	@Override
	public boolean addFinishedQuest(QuestId<?> id)
	{
		if (this.finished.contains(id))
			return false;
		return this.finished.add(id);
	}

	@Override
	public boolean removeFinishedQuest(QuestId<?> id)
	{
		return this.finished.remove(id);
	}

	@Override
	public boolean tryCompleteQuest(Player player, QuestId<?> id)
	{
		Quest quest = this.getInProgressQuest(id);
		if (quest == null || !quest.isComplete(player))
			return false;
		if (!quest.triggerCompleteEvent(player))
			return false;
		this.inProgress.remove(quest);
		this.addFinishedQuest(id);
		return true;
	}

	@Override
	public List<QuestId<?>> completeReadyQuests(Player player)
	{
		List<QuestId<?>> done = new ArrayList<>();
		for (Quest quest : new ArrayList<>(this.inProgress))
			if (this.tryCompleteQuest(player, quest.getCore()))
				done.add(quest.getCore());
		return done;
	}
}
