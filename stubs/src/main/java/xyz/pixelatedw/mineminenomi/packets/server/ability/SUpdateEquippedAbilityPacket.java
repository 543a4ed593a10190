// Stand-in for Mine-Mine no Mi's SUpdateEquippedAbilityPacket: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Server to client: the saved state of one equipped ability of an entity. */
public class SUpdateEquippedAbilityPacket
{
	public SUpdateEquippedAbilityPacket(LivingEntity entity, IAbility ability)
	{
	}
}
