// Stand-in for Mine-Mine no Mi's abilities tick handler: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;

/** Ticks each living entity's equipped and passive abilities on its LivingTickEvent. */
public class AbilitiesHandler
{
	private static boolean registered;

	/** Registers the handler on the Forge bus once. */
	public static synchronized void register()
	{
		if (registered)
			return;
		registered = true;
		MinecraftForge.EVENT_BUS.register(new AbilitiesHandler());
	}

	@SubscribeEvent
	public void onLivingTick(LivingEvent.LivingTickEvent event)
	{
		Ability.tickAbilities(event.getEntity());
	}
}
