// Stand-in for Mine-Mine no Mi's Quest: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.quests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

/** One accepted instance of a quest: its objectives and the events run (by priority, lowest first) when it is completed. */
public class Quest
{
	@FunctionalInterface
	public interface ICompleteEvent
	{
		/** Pays the reward; false stops the completion. */
		boolean check(Player player);
	}

	private record CompleteEvent(int priority, ICompleteEvent event)
	{
	}

	private final QuestId<?> id;
	private final List<Objective> objectives = new ArrayList<>();
	private final List<CompleteEvent> completeEvents = new ArrayList<>();

	public Quest(QuestId<?> id)
	{
		this.id = id;
	}

	public QuestId<?> getCore()
	{
		return this.id;
	}

	public void addObjectives(Objective... objectives)
	{
		this.objectives.addAll(Arrays.asList(objectives));
	}

	public void addCompleteEvent(int priority, ICompleteEvent event)
	{
		this.completeEvents.add(new CompleteEvent(priority, event));
		this.completeEvents.sort(Comparator.comparingInt(CompleteEvent::priority));
	}

	/** True when every objective is met for the player. */
	public boolean isComplete(Player player)
	{
		for (Objective objective : this.objectives)
			if (!objective.isComplete(player))
				return false;
		return true;
	}

	/** Runs the completion events in order; false when one of them refuses. */
	public boolean triggerCompleteEvent(Player player)
	{
		for (CompleteEvent event : this.completeEvents)
			if (!event.event().check(player))
				return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "Quest[" + this.id.getRegistryName() + "]";
	}
}
