// Stand-in for Mine-Mine no Mi's ModNetwork: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * MMnM's network. Its messages only copy server data to clients, and the stand-in keeps one copy of each entity's
 * data, so sending does nothing but count.
 */
public class ModNetwork
{
	private static int sent;

	public static void sendTo(Object message, Player player)
	{
		sent++;
	}

	public static void sendToAllTrackingAndSelf(Object message, Entity entity)
	{
		sent++;
	}
}
