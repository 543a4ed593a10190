// Stand-in for Mine-Mine no Mi's TickedGoal: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** A goal of a mob that counts the ticks since it started. */
public abstract class TickedGoal<E extends Mob> extends Goal
{
	protected E entity;
	private long ticks;

	public TickedGoal(E entity)
	{
		this.entity = entity;
	}

	/** start */
	@Override
	public void m_8056_()
	{
		this.ticks = 0;
	}

	/** tick */
	@Override
	public void m_8037_()
	{
		this.ticks++;
	}
}
