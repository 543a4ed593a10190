// Stand-in for Mine-Mine no Mi's PassiveAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** An ability that works by itself: its during-passive events run every tick-rate ticks while it is ticked. */
public abstract class PassiveAbility extends Ability
{
	private final List<IDuringPassiveEvent> duringPassiveEvents = new ArrayList<>();
	private int tickRate = 1;
	private long ticks;

	public PassiveAbility(AbilityCore<?> core)
	{
		super(core);
	}

	public void addDuringPassiveEvent(IDuringPassiveEvent event)
	{
		this.duringPassiveEvents.add(event);
	}

	/** Runs the during-passive events once every {@code rate} ticks (at least 1). */
	public void setTickRate(float rate)
	{
		this.tickRate = Math.max(1, Math.round(rate));
	}

	@Override
	public void tick(LivingEntity entity)
	{
		super.tick(entity);
		this.ticks++;
		if (this.ticks % this.tickRate != 0)
			return;
		for (IDuringPassiveEvent event : new ArrayList<>(this.duringPassiveEvents))
			event.duringPassive(entity);
	}

	@FunctionalInterface
	public interface IDuringPassiveEvent
	{
		void duringPassive(LivingEntity entity);
	}
}
