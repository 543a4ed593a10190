// Stand-in for Mine-Mine no Mi's GaugeComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Marks an ability that shows a gauge; this mod only asks whether an ability has one (ModAbilityComponents.GAUGE). */
public class GaugeComponent extends AbilityComponent<IAbility>
{
	public GaugeComponent(IAbility ability)
	{
		super("gauge", ability);
	}
}
