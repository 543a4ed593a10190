// Stand-in for Mine-Mine no Mi's AbilityGroups: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilitySet;

/** Named groups of abilities (e.g. one per fighting style), kept so they can be looked up. */
public class AbilityGroups
{
	private static final Map<ResourceLocation, AbilitySet> GROUPS = new LinkedHashMap<>();

	public static void addStandaloneGroup(ResourceLocation id, AbilitySet set)
	{
		GROUPS.put(id, set);
	}

	public static Map<ResourceLocation, AbilitySet> getGroups()
	{
		return Collections.unmodifiableMap(GROUPS);
	}
}
