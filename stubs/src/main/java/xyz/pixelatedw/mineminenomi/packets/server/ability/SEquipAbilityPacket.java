// Stand-in for Mine-Mine no Mi's SEquipAbilityPacket: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** Server to client: an entity equipped an ability in a slot. */
public class SEquipAbilityPacket
{
	private final int entityId;
	private final int slot;
	private final AbilityCore<?> core;

	public SEquipAbilityPacket(int entityId, int slot, AbilityCore<?> core)
	{
		this.entityId = entityId;
		this.slot = slot;
		this.core = core;
	}
}
