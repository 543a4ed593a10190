// Stand-in for Mine-Mine no Mi's ContinuousComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Keeps an ability running: start events when it starts, tick events every tick while it runs (the continue
 * time counts the ticks run so far), end events when it stops, by hand or when the continue time reaches the
 * threshold (a threshold of 0 or less never ends by itself). A stoppable one is stopped by triggering it again.
 */
public class ContinuousComponent extends AbilityComponent<IAbility>
{
	private static final int DEFAULT_PRIORITY = 100;

	private final boolean stoppable;
	private final List<Prioritized<IStartEvent>> startEvents = new ArrayList<>();
	private final List<ITickEvent> tickEvents = new ArrayList<>();
	private final List<IEndEvent> endEvents = new ArrayList<>();
	private boolean continuous;
	private float continueTime;
	private float thresholdTime;

	public ContinuousComponent(IAbility ability)
	{
		this(ability, false);
	}

	public ContinuousComponent(IAbility ability, boolean stoppable)
	{
		super("continuous", ability);
		this.stoppable = stoppable;
	}

	public ContinuousComponent addStartEvent(IStartEvent event)
	{
		return this.addStartEvent(DEFAULT_PRIORITY, event);
	}

	/** Start events run by ascending priority, in the order added within one priority. */
	public ContinuousComponent addStartEvent(int priority, IStartEvent event)
	{
		this.startEvents.add(new Prioritized<>(priority, event));
		this.startEvents.sort(Comparator.comparingInt(p -> p.priority));
		return this;
	}

	public ContinuousComponent addTickEvent(ITickEvent event)
	{
		this.tickEvents.add(event);
		return this;
	}

	public ContinuousComponent addEndEvent(IEndEvent event)
	{
		this.endEvents.add(event);
		return this;
	}

	/** Stops it when it runs (if stoppable), else starts it with no threshold. */
	public void triggerContinuity(LivingEntity entity)
	{
		this.triggerContinuity(entity, 0);
	}

	/** Stops it when it runs (if stoppable), else starts it for the given number of ticks. */
	public void triggerContinuity(LivingEntity entity, float threshold)
	{
		if (this.continuous)
		{
			if (this.stoppable)
				this.stopContinuity(entity);
			return;
		}
		this.startContinuity(entity, threshold);
	}

	public void startContinuity(LivingEntity entity)
	{
		this.startContinuity(entity, 0);
	}

	public void startContinuity(LivingEntity entity, float threshold)
	{
		if (this.continuous)
			return;
		this.continuous = true;
		this.continueTime = 0;
		this.thresholdTime = threshold;
		for (Prioritized<IStartEvent> event : new ArrayList<>(this.startEvents))
		{
			if (!this.continuous)
				break;
			event.event.onStart(entity, this.getAbility());
		}
	}

	public void stopContinuity(LivingEntity entity)
	{
		if (!this.continuous)
			return;
		this.continuous = false;
		for (IEndEvent event : new ArrayList<>(this.endEvents))
			event.onEnd(entity, this.getAbility());
	}

	public void setThresholdTime(LivingEntity entity, float threshold)
	{
		this.thresholdTime = threshold;
	}

	public boolean isContinuous()
	{
		return this.continuous;
	}

	/** The ticks run since it started (kept after it stops, until the next start). */
	public float getContinueTime()
	{
		return this.continueTime;
	}

	@Override
	public void tick(LivingEntity entity)
	{
		if (!this.continuous)
			return;
		for (ITickEvent event : new ArrayList<>(this.tickEvents))
		{
			if (!this.continuous)
				return;
			event.onTick(entity, this.getAbility());
		}
		if (!this.continuous)
			return;
		this.continueTime++;
		if (this.thresholdTime > 0 && this.continueTime >= this.thresholdTime)
			this.stopContinuity(entity);
	}

	@Override
	public CompoundTag save(CompoundTag tag)
	{
		tag.m_128379_("isContinuous", this.continuous);
		tag.m_128350_("continueTime", this.continueTime);
		tag.m_128350_("thresholdTime", this.thresholdTime);
		return tag;
	}

	@Override
	public void load(CompoundTag tag)
	{
		this.continuous = tag.m_128471_("isContinuous");
		this.continueTime = tag.m_128457_("continueTime");
		this.thresholdTime = tag.m_128457_("thresholdTime");
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float ticks)
	{
		return (entity, ability) -> Component.m_237113_("Duration: " + CooldownComponent.seconds(ticks) + " seconds");
	}

	@FunctionalInterface
	public interface IStartEvent
	{
		void onStart(LivingEntity entity, IAbility ability);
	}

	@FunctionalInterface
	public interface ITickEvent
	{
		void onTick(LivingEntity entity, IAbility ability);
	}

	/** End events may return a value (some abilities do); it is not used. */
	@FunctionalInterface
	public interface IEndEvent
	{
		void onEnd(LivingEntity entity, IAbility ability);
	}

	private record Prioritized<E>(int priority, E event)
	{
	}
}
