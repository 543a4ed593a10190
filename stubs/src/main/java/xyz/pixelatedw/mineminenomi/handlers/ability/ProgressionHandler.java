// Stand-in for Mine-Mine no Mi's ProgressionHandler: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilitySet;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityGroups;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Unlocks the abilities a player's fighting style gives by itself. */
public class ProgressionHandler
{
	/**
	 * For every ability group (AbilityGroups) of a fighting style: the abilities without a training-point node are
	 * the style's own. Those of the group named like the player's style (same id path) are unlocked when their
	 * unlock check passes; the others (another style's, or a failing check) are locked again. Abilities with a
	 * node are left to the node. True when something changed.
	 */
	public static boolean checkForStyleUnlocks(Player player)
	{
		IAbilityData data = AbilityCapability.get(player).orElse(null);
		if (data == null)
			return false;
		FightingStyle style = EntityStatsCapability.get(player).flatMap(stats -> stats.getFightingStyle()).orElse(null);
		String stylePath = style != null && style.getRegistryName() != null ? style.getRegistryName().m_135815_() : null;

		boolean changed = false;
		for (Map.Entry<ResourceLocation, AbilitySet> group : AbilityGroups.getGroups().entrySet())
		{
			boolean ownStyle = group.getKey().m_135815_().equals(stylePath);
			for (RegistryObject<? extends AbilityCore<?>> entry : group.getValue())
			{
				if (!entry.isPresent())
					continue;
				AbilityCore<?> core = entry.get();
				if (core.getNode(player) != null)
					continue;
				if (ownStyle && core.canUnlock(player))
					changed |= data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
				else
					changed |= data.removeUnlockedAbility(core);
			}
		}
		return changed;
	}
}
