// Stand-in for Mine-Mine no Mi's AbilityDescriptionLine: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** A line of an ability's (advanced) description, computed for an entity and an ability instance. */
public class AbilityDescriptionLine
{
	public static final IDescriptionLine NEW_LINE = (entity, ability) -> Component.m_237113_("\n");

	@FunctionalInterface
	public interface IDescriptionLine
	{
		Component create(LivingEntity entity, IAbility ability);
	}
}
