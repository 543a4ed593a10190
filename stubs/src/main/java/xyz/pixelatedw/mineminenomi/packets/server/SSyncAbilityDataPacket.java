// Stand-in for Mine-Mine no Mi's SSyncAbilityDataPacket: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.LivingEntity;

/** Server to client: the ability data of an entity. */
public class SSyncAbilityDataPacket
{
	private final int entityId;

	public SSyncAbilityDataPacket(LivingEntity entity)
	{
		this.entityId = entity.m_19879_();
	}
}
