// Stand-in for Mine-Mine no Mi's NodeUnlockAction: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions;

import net.minecraft.world.entity.LivingEntity;

/** What unlocking a node does to an entity. */
@FunctionalInterface
public interface NodeUnlockAction
{
	void apply(LivingEntity entity);

	/** Whether what this action gives the entity is already there (a node is unlocked when its action is done). */
	default boolean isDone(LivingEntity entity)
	{
		return false;
	}

	/** This action, then the next one; done when either is. */
	default NodeUnlockAction andThen(NodeUnlockAction next)
	{
		NodeUnlockAction first = this;
		return new NodeUnlockAction()
		{
			@Override
			public void apply(LivingEntity entity)
			{
				first.apply(entity);
				next.apply(entity);
			}

			@Override
			public boolean isDone(LivingEntity entity)
			{
				return first.isDone(entity) || next.isDone(entity);
			}
		};
	}
}
