// Stand-in for Mine-Mine no Mi's AbilityNode: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions.NodeUnlockAction;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.NodeUnlockCondition;

/**
 * A node of a training-point tree. It can be unlocked when it is not unlocked yet, all its prerequisites are
 * unlocked and its condition holds; unlocking runs its action (e.g. pay the points, then unlock the ability).
 * It counts as unlocked once its action says it is done (e.g. the ability is unlocked).
 */
public class AbilityNode
{
	private final List<AbilityNode> prerequisites = new ArrayList<>();
	private NodeUnlockCondition condition = entity -> true;
	private NodeUnlockAction action = entity -> {};

	public AbilityNode(Component name, @Nullable ResourceLocation icon, NodePos pos)
	{
	}

	public void addPrerequisites(AbilityNode... nodes)
	{
		for (AbilityNode node : nodes)
		{
			if (node != null)
				this.prerequisites.add(node);
		}
	}

	public void setUnlockRule(NodeUnlockCondition condition, NodeUnlockAction action)
	{
		this.condition = condition;
		this.action = action;
	}

	public boolean isUnlocked(LivingEntity entity)
	{
		return this.action.isDone(entity);
	}

	public boolean canUnlock(LivingEntity entity)
	{
		if (this.isUnlocked(entity))
			return false;
		for (AbilityNode prerequisite : this.prerequisites)
		{
			if (!prerequisite.isUnlocked(entity))
				return false;
		}
		return this.condition.test(entity);
	}

	/** Unlocks the node when it can be; true when it was unlocked now. */
	public boolean unlock(LivingEntity entity)
	{
		if (!this.canUnlock(entity))
			return false;
		this.action.apply(entity);
		return true;
	}

	public static class NodePos
	{
		public NodePos(float x, float y)
		{
		}
	}
}
