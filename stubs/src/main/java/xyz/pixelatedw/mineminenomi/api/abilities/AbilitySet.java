// Stand-in for Mine-Mine no Mi's AbilitySet: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.RegistryObject;

/** An ordered list of registered abilities (e.g. those of one fighting style). */
public class AbilitySet extends ArrayList<RegistryObject<? extends AbilityCore<?>>>
{
	@SafeVarargs
	public AbilitySet(RegistryObject<? extends AbilityCore<?>>... abilities)
	{
		super(List.of(abilities));
	}
}
