// Stand-in for Mine-Mine no Mi's SSyncAbilityDataPacket: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.LivingEntity;

/** Server to client: the ability data of an entity. */
public class SSyncAbilityDataPacket
{
	public SSyncAbilityDataPacket(LivingEntity entity)
	{
	}
}
