// Stand-in for Mine-Mine no Mi's ModTags: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModTags
{
	public static class Blocks
	{
		public static final TagKey<Block> KAIROSEKI = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineminenomi", "kairoseki"));
	}
}
