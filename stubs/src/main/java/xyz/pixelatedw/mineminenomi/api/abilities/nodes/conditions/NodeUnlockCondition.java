// Stand-in for Mine-Mine no Mi's NodeUnlockCondition: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions;

import net.minecraft.world.entity.LivingEntity;

/** What an entity needs to unlock a node. */
@FunctionalInterface
public interface NodeUnlockCondition
{
	boolean test(LivingEntity entity);
}
