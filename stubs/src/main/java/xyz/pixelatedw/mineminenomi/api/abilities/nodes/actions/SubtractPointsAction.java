// Stand-in for Mine-Mine no Mi's SubtractPointsAction: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Takes the given training points of one type from the entity. */
public class SubtractPointsAction implements NodeUnlockAction
{
	private final TrainingPointType type;
	private final int points;

	private SubtractPointsAction(TrainingPointType type, int points)
	{
		this.type = type;
		this.points = points;
	}

	public static SubtractPointsAction accuracy(int points)
	{
		return new SubtractPointsAction(TrainingPointType.ACCURACY, points);
	}

	public static SubtractPointsAction martialArts(int points)
	{
		return new SubtractPointsAction(TrainingPointType.MARTIAL_ARTS, points);
	}

	public static SubtractPointsAction technology(int points)
	{
		return new SubtractPointsAction(TrainingPointType.TECHNOLOGY, points);
	}

	public static SubtractPointsAction weaponMastery(int points)
	{
		return new SubtractPointsAction(TrainingPointType.WEAPON_MASTERY, points);
	}

	@Override
	public void apply(LivingEntity entity)
	{
		EntityStatsCapability.get(entity).ifPresent(stats -> stats.alterTrainingPoints(this.type, -this.points));
	}
}
