// Stand-in for Mine-Mine no Mi's entity stats data: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;

/** Plain in-memory IEntityStats. */
public class EntityStatsBase implements IEntityStats
{
	/**
	 * Nothing in this stub sets doriki or combat mode, so they stay 0 and false; MMnM's real stats
	 * class changes both through setters.
	 */
	private double doriki;
	@Nullable
	private FightingStyle style;
	private boolean combatMode;
	private final Map<TrainingPointType, Integer> trainingPoints = new EnumMap<>(TrainingPointType.class);
	@Nullable
	private String faction;

	@Override
	public double getDoriki()
	{
		return this.doriki;
	}

	@Override
	public Optional<FightingStyle> getFightingStyle()
	{
		return Optional.ofNullable(this.style);
	}

	@Override
	public void setFightingStyle(@Nullable FightingStyle style)
	{
		this.style = style;
	}

	@Override
	public boolean isInCombatMode()
	{
		return this.combatMode;
	}

	@Override
	public int getTrainingPoints(TrainingPointType type)
	{
		return this.trainingPoints.getOrDefault(type, 0);
	}

	@Override
	public void setTrainingPoints(TrainingPointType type, int value)
	{
		this.trainingPoints.put(type, Math.max(0, value));
	}

	@Override
	public void alterTrainingPoints(TrainingPointType type, int amount)
	{
		this.setTrainingPoints(type, this.getTrainingPoints(type) + amount);
	}

	@Override
	@Nullable
	public String getFaction()
	{
		return this.faction;
	}
}
