// Stand-in for Mine-Mine no Mi's TrainingPointsUnlockCondition: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/** Holds when the entity has at least the given training points of one type. */
public class TrainingPointsUnlockCondition implements NodeUnlockCondition
{
	private final TrainingPointType type;
	private final int points;

	private TrainingPointsUnlockCondition(TrainingPointType type, int points)
	{
		this.type = type;
		this.points = points;
	}

	public static TrainingPointsUnlockCondition accuracy(int points)
	{
		return new TrainingPointsUnlockCondition(TrainingPointType.ACCURACY, points);
	}

	public static TrainingPointsUnlockCondition martialArts(int points)
	{
		return new TrainingPointsUnlockCondition(TrainingPointType.MARTIAL_ARTS, points);
	}

	public static TrainingPointsUnlockCondition technology(int points)
	{
		return new TrainingPointsUnlockCondition(TrainingPointType.TECHNOLOGY, points);
	}

	public static TrainingPointsUnlockCondition weaponMastery(int points)
	{
		return new TrainingPointsUnlockCondition(TrainingPointType.WEAPON_MASTERY, points);
	}

	@Override
	public boolean test(LivingEntity entity)
	{
		IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
		return stats != null && stats.getTrainingPoints(this.type) >= this.points;
	}
}
