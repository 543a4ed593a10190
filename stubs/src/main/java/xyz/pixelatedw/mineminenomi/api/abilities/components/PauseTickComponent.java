// Stand-in for Mine-Mine no Mi's PauseTickComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Only its state is read by this mod; none of its abilities switch it on. */
public class PauseTickComponent extends AbilityComponent<IAbility>
{
	private boolean active;

	public PauseTickComponent(IAbility ability)
	{
		super("pause_tick", ability);
	}

	public boolean isPaused()
	{
		return this.active;
	}
}
