// Stand-in for Mine-Mine no Mi's DummyAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** An ability that does nothing: it only shows (a perk in a style's book page). */
public class DummyAbility extends Ability
{
	public DummyAbility(AbilityCore<?> core)
	{
		super(core);
	}
}
