// Stand-in for Mine-Mine no Mi's StackComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** A count of uses (stacks), starting at its default; change events get the new count. */
public class StackComponent extends AbilityComponent<IAbility>
{
	private final List<IStackChangeEvent> changeEvents = new ArrayList<>();
	private int defaultStacks;
	private int stacks;

	public StackComponent(IAbility ability, int defaultStacks)
	{
		super("stack", ability);
		this.defaultStacks = defaultStacks;
		this.stacks = defaultStacks;
	}

	public StackComponent addStackChangeEvent(IStackChangeEvent event)
	{
		this.changeEvents.add(event);
		return this;
	}

	public int getStacks()
	{
		return this.stacks;
	}

	/** Adds (or with a negative amount, removes) stacks, never below 0, then runs the change events. */
	public void addStacks(LivingEntity entity, IAbility ability, int amount)
	{
		this.setStacks(entity, ability, this.stacks + amount);
	}

	public void revertStacksToDefault(LivingEntity entity, IAbility ability)
	{
		this.setStacks(entity, ability, this.defaultStacks);
	}

	private void setStacks(LivingEntity entity, IAbility ability, int value)
	{
		this.stacks = Math.max(0, value);
		for (IStackChangeEvent event : new ArrayList<>(this.changeEvents))
			event.onStackChange(entity, ability, this.stacks);
	}

	@Override
	public CompoundTag save(CompoundTag tag)
	{
		tag.m_128405_("stacks", this.stacks);
		tag.m_128405_("defaultStacks", this.defaultStacks);
		return tag;
	}

	@Override
	public void load(CompoundTag tag)
	{
		this.stacks = Math.max(0, tag.m_128451_("stacks"));
		if (tag.m_128441_("defaultStacks"))
			this.defaultStacks = tag.m_128451_("defaultStacks");
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(int stacks)
	{
		return (entity, ability) -> Component.m_237113_("Stacks: " + stacks);
	}

	@FunctionalInterface
	public interface IStackChangeEvent
	{
		void onStackChange(LivingEntity entity, IAbility ability, int stacks);
	}
}
