// Stand-in for Mine-Mine no Mi's CooldownComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Counts a cooldown down one tick at a time; its end events run when it reaches 0 or is stopped. */
public class CooldownComponent extends AbilityComponent<IAbility>
{
	private final List<IEndEvent> endEvents = new ArrayList<>();
	private float cooldown;
	private float startCooldown;

	public CooldownComponent(IAbility ability)
	{
		super("cooldown", ability);
	}

	public CooldownComponent addEndEvent(IEndEvent event)
	{
		this.endEvents.add(event);
		return this;
	}

	public void startCooldown(LivingEntity entity, float ticks)
	{
		this.startCooldown = Math.max(0, ticks);
		this.cooldown = this.startCooldown;
	}

	public void stopCooldown(LivingEntity entity)
	{
		boolean wasOnCooldown = this.cooldown > 0;
		this.cooldown = 0;
		this.startCooldown = 0;
		if (wasOnCooldown)
			this.fireEnd(entity);
	}

	public boolean isOnCooldown()
	{
		return this.cooldown > 0;
	}

	/** The ticks left. */
	public float getCooldown()
	{
		return this.cooldown;
	}

	@Override
	public void tick(LivingEntity entity)
	{
		if (this.cooldown <= 0)
			return;
		this.cooldown = Math.max(0, this.cooldown - 1);
		if (this.cooldown <= 0)
		{
			this.startCooldown = 0;
			this.fireEnd(entity);
		}
	}

	private void fireEnd(LivingEntity entity)
	{
		for (IEndEvent event : new ArrayList<>(this.endEvents))
			event.onEnd(entity, this.getAbility());
	}

	@Override
	public CompoundTag save(CompoundTag tag)
	{
		tag.m_128350_("cooldown", this.cooldown);
		tag.m_128350_("startCooldown", this.startCooldown);
		return tag;
	}

	@Override
	public void load(CompoundTag tag)
	{
		this.cooldown = Math.max(0, tag.m_128457_("cooldown"));
		this.startCooldown = Math.max(this.cooldown, tag.m_128457_("startCooldown"));
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float ticks)
	{
		return (entity, ability) -> Component.m_237113_("Cooldown: " + seconds(ticks) + " seconds");
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float minTicks, float maxTicks)
	{
		return (entity, ability) -> Component.m_237113_("Cooldown: " + seconds(minTicks) + " - " + seconds(maxTicks) + " seconds");
	}

	static String seconds(float ticks)
	{
		float secs = ticks / 20f;
		return secs == (int) secs ? String.valueOf((int) secs) : String.format(java.util.Locale.ROOT, "%.1f", secs);
	}

	@FunctionalInterface
	public interface IEndEvent
	{
		void onEnd(LivingEntity entity, IAbility ability);
	}
}
