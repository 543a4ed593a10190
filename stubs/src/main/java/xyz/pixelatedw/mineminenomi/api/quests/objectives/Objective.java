// Stand-in for Mine-Mine no Mi's Objective: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.quests.objectives;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;

/** One goal of a quest, with a description and a target amount of progress. */
public abstract class Objective
{
	private final float maxProgress;

	protected Objective(Quest quest, Component description, float maxProgress)
	{
		this.maxProgress = maxProgress;
	}

	public float getMaxProgress()
	{
		return this.maxProgress;
	}

	/** The progress the player has made, 0 to getMaxProgress(). */
	public abstract float getProgress(Player player);

	public boolean isComplete(Player player)
	{
		return this.getProgress(player) >= this.maxProgress;
	}
}
