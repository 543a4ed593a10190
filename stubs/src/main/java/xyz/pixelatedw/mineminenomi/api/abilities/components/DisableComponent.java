// Stand-in for Mine-Mine no Mi's DisableComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Only its state is read by this mod; none of its abilities switch it on. */
public class DisableComponent extends AbilityComponent<IAbility>
{
	private boolean active;

	public DisableComponent(IAbility ability)
	{
		super("disable", ability);
	}

	public boolean isDisabled()
	{
		return this.active;
	}
}
