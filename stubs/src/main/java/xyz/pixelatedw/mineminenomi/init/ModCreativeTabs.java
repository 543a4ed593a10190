// Stand-in for Mine-Mine no Mi's ModCreativeTabs: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs
{
	public static final RegistryObject<CreativeModeTab> MISC_TAB = ModContent.register(ForgeRegistry.of(Registries.f_279569_), "misc", new CreativeModeTab());

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
