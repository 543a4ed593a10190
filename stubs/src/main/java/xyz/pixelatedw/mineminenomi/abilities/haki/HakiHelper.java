// Stand-in for Mine-Mine no Mi's HakiHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import java.util.Collections;
import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

/** Whether an entity has its Busoshoku haki (hardening, imbuing) active; MMnM's haki abilities set it, here the host may. */
public class HakiHelper
{
	private static final Map<LivingEntity, boolean[]> STATE = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	public static boolean hasHardeningActive(LivingEntity entity)
	{
		boolean[] state = STATE.get(entity);
		return state != null && state[0];
	}

	public static boolean hasImbuingActive(LivingEntity entity)
	{
		boolean[] state = STATE.get(entity);
		return state != null && state[1];
	}
}
