// Stand-in for Mine-Mine no Mi's SEquipAbilityPacket: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** Server to client: an entity equipped an ability in a slot. */
public class SEquipAbilityPacket
{
	public SEquipAbilityPacket(int entityId, int slot, AbilityCore<?> core)
	{
	}
}
