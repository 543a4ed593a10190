// Stand-in for Mine-Mine no Mi's AbilityComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** A part of an ability with its own state, ticked with the ability and saved under its key's id. */
public abstract class AbilityComponent<A extends IAbility>
{
	private final AbilityComponentKey<?> key;
	private final A ability;

	protected AbilityComponent(String keyName, A ability)
	{
		this.key = new AbilityComponentKey<>(new ResourceLocation("mineminenomi", keyName));
		this.ability = ability;
	}

	public A getAbility()
	{
		return this.ability;
	}

	public AbilityComponentKey<?> getKey()
	{
		return this.key;
	}

	/** One game tick; most components have nothing to do. */
	public void tick(LivingEntity entity)
	{
	}

	public CompoundTag save(CompoundTag tag)
	{
		return tag;
	}

	public void load(CompoundTag tag)
	{
	}
}
