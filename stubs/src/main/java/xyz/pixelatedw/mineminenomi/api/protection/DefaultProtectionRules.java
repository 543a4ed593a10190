// Stand-in for Mine-Mine no Mi's DefaultProtectionRules: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.protection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class DefaultProtectionRules
{
	private static final String[] FOLIAGE = { "leaves", "grass", "fern", "flower", "vine", "bush", "sapling", "tulip", "poppy", "dandelion", "orchid", "allium", "bluet", "daisy", "lily", "rose", "snow" };

	/** Air, and plants (leaves, grass, flowers...) told by their registry name. */
	public static final BlockProtectionRule AIR_FOLIAGE = new BlockProtectionRule(state -> state.m_60795_() || isFoliage(state));

	private static boolean isFoliage(BlockState state)
	{
		ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
		if (id == null)
			return false;
		String path = id.m_135815_();
		for (String word : FOLIAGE)
			if (path.contains(word))
				return true;
		return false;
	}
}
