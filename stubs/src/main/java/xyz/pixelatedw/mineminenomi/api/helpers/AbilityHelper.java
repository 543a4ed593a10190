// Stand-in for Mine-Mine no Mi's AbilityHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

/** Helpers for abilities. */
public class AbilityHelper
{
	/**
	 * Registers the description lines of an ability as translation keys ability.&lt;modid&gt;.&lt;key&gt;.description.&lt;n&gt;
	 * (n from 0, the left text of each pair as the English text) and gives their translatable components.
	 */
	@SafeVarargs
	public static Component[] registerDescriptionText(String modId, String key, Pair<String, ?>... lines)
	{
		Component[] components = new Component[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			String translationKey = "ability." + modId + "." + key + ".description." + i;
			ModRegistry.registerName(translationKey, lines[i].getLeft());
			components[i] = Component.m_237115_(translationKey);
		}
		return components;
	}

	/** Sets the entity's motion and marks it hurt so the change reaches the clients. */
	public static void setDeltaMovement(Entity entity, double x, double y, double z)
	{
		entity.m_20334_(x, y, z);
		entity.f_19864_ = true;
	}

	/** Sets the target on fire for the seconds (an attacker is kept by MMnM for the kill credit; not here). */
	public static void setSecondsOnFireBy(Entity target, int seconds, @Nullable LivingEntity attacker)
	{
		target.m_20254_(seconds);
	}
}
