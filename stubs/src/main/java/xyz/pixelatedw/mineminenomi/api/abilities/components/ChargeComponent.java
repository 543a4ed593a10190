// Stand-in for Mine-Mine no Mi's ChargeComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Only its state is read by this mod; none of its abilities switch it on. */
public class ChargeComponent extends AbilityComponent<IAbility>
{
	private boolean active;

	public ChargeComponent(IAbility ability)
	{
		super("charge", ability);
	}

	public boolean isCharging()
	{
		return this.active;
	}
}
