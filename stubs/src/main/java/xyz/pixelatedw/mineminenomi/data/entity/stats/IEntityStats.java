// Stand-in for Mine-Mine no Mi's IEntityStats: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;

/** An entity's MMnM stats: doriki, fighting style, combat mode, training points, faction. */
public interface IEntityStats
{
	String PIRATE = "pirate";
	String MARINE = "marine";
	String BANDIT = "bandit";
	String REVOLUTIONARY = "revolutionary";
	String WORLD_GOVERNMENT = "world_government";
	String BOUNTY_HUNTER = "bounty_hunter";
	String ROGUE = "rogue";

	double getDoriki();

	Optional<FightingStyle> getFightingStyle();

	void setFightingStyle(@Nullable FightingStyle style);

	boolean isInCombatMode();

	int getTrainingPoints(TrainingPointType type);

	void setTrainingPoints(TrainingPointType type, int value);

	/** Adds (or with a negative amount, removes) points; never below 0. */
	void alterTrainingPoints(TrainingPointType type, int amount);

	/** The faction id (one of the constants above), or null for none. */
	@Nullable
	String getFaction();

	default boolean isPirate()
	{
		return PIRATE.equals(this.getFaction());
	}

	default boolean isMarine()
	{
		return MARINE.equals(this.getFaction());
	}

	default boolean isBandit()
	{
		return BANDIT.equals(this.getFaction());
	}

	default boolean isRevolutionary()
	{
		return REVOLUTIONARY.equals(this.getFaction());
	}

	default boolean isWorldGovernment()
	{
		return WORLD_GOVERNMENT.equals(this.getFaction());
	}

	default boolean isBountyHunter()
	{
		return BOUNTY_HUNTER.equals(this.getFaction());
	}

	default boolean isRogue()
	{
		return ROGUE.equals(this.getFaction());
	}
}
