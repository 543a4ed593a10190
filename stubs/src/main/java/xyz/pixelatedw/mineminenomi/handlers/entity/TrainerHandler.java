// Stand-in for Mine-Mine no Mi's trainer interaction handler: not the real class; the host's part when a player right-clicks a trainer.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.ui.screens.TrainerScreen;

/** A right-click on a trainer (ITrainer) opens the trainer screen for that player. */
public class TrainerHandler
{
	private static boolean registered;

	/** Registers the handler on the Forge bus once. */
	public static synchronized void register()
	{
		if (registered)
			return;
		registered = true;
		MinecraftForge.EVENT_BUS.register(new TrainerHandler());
	}

	@SubscribeEvent
	public void onEntityInteract(PlayerInteractEvent.EntityInteract event)
	{
		if (event.getTarget() instanceof ITrainer trainer)
			Minecraft.m_91087_().m_91152_(new TrainerScreen(event.getTarget(), trainer, event.getEntity()));
	}
}
