// Stand-in for Mine-Mine no Mi's registration helper (ModContent): not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

/** Registers MMnM's own content at once under mineminenomi:&lt;name&gt;, so its RegistryObjects resolve right away. */
final class ModContent
{
	private ModContent()
	{
	}

	static <T> IForgeRegistry<T> registry(String vanillaName)
	{
		ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation("minecraft", vanillaName));
		return ForgeRegistry.of(key);
	}

	static <T, U extends T> RegistryObject<U> register(IForgeRegistry<T> registry, String name, U value)
	{
		ResourceLocation id = new ResourceLocation(ModRegistry.MOD_ID, name);
		if (!registry.containsKey(id))
			registry.register(id, value);
		return RegistryObject.create(id, registry);
	}
}
