// Stand-in for Mine-Mine no Mi's AbilityComponentKey: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.resources.ResourceLocation;

/**
 * Names a kind of ability component. Keys are equal when their ids are equal; each component class of this
 * package uses the id "mineminenomi:&lt;name&gt;" (cooldown, continuous, charge, disable, gauge, pause_tick, stack,
 * deal_damage, range, hit_tracker, projectile, alt_mode, skin_overlay).
 */
public class AbilityComponentKey<C extends AbilityComponent<?>>
{
	private final ResourceLocation id;

	public AbilityComponentKey(ResourceLocation id)
	{
		this.id = id;
	}

	public ResourceLocation getId()
	{
		return this.id;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof AbilityComponentKey<?> key && this.id.equals(key.id);
	}

	@Override
	public int hashCode()
	{
		return this.id.hashCode();
	}

	@Override
	public String toString()
	{
		return this.id.toString();
	}
}
