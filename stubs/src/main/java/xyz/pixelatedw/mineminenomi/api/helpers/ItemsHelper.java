// Stand-in for Mine-Mine no Mi's ItemsHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Helpers for items. */
public class ItemsHelper
{
	/** True for a weapon made of kairoseki (sea prism stone): told by its registry name. */
	public static boolean isKairosekiWeapon(ItemStack stack)
	{
		if (stack == null || stack.m_41619_())
			return false;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return id != null && id.m_135815_().contains("kairoseki");
	}
}
