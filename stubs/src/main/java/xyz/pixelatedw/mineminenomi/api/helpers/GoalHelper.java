// Stand-in for Mine-Mine no Mi's GoalHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Checks shared by mob goals. */
public class GoalHelper
{
	/** True when the mob has a target that is alive. */
	public static boolean hasAliveTarget(Mob entity)
	{
		LivingEntity target = entity.m_5448_();
		return target != null && target.m_6084_();
	}

	/** True when the target is missing or farther than 'distance' from the entity. */
	public static boolean isOutsideDistance(LivingEntity entity, @Nullable LivingEntity target, double distance)
	{
		if (target == null)
			return true;
		return entity.m_20280_(target) > distance * distance;
	}
}
