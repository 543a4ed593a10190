// Stand-in for Mine-Mine no Mi's ModEffects: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects
{
	private static final IForgeRegistry<MobEffect> EFFECTS = ModContent.registry("mob_effect");

	/** Keeps the entity from moving while it lasts (MMnM stops its movement; here a plain harmful effect). */
	public static final RegistryObject<MobEffect> MOVEMENT_BLOCKED = ModContent.register(EFFECTS, "movement_blocked", new MobEffect());

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
