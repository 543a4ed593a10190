// Stand-in for Mine-Mine no Mi's AbilityUseConditions: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/** Ready-made can-use checks of abilities. */
public class AbilityUseConditions
{
	/** Succeeds when the entity holds a sword in its main hand. */
	public static Result requiresSword(LivingEntity entity, IAbility ability)
	{
		if (entity.m_21205_().m_41720_() instanceof SwordItem)
			return Result.success();
		return Result.fail(Component.m_237115_("ability.mineminenomi.message.need_sword"));
	}
}
