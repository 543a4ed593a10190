// Stand-in for Mine-Mine no Mi's ModBlocks: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.blocks.DialBlock;

/** MMnM's dial blocks, each with its block item (mineminenomi:&lt;kind&gt;_dial), and the solid cloud a Milky Dial's shot leaves. */
public class ModBlocks
{
	public static final RegistryObject<Block> AXE_DIAL = dial("axe_dial");
	public static final RegistryObject<Block> BREATH_DIAL = dial("breath_dial");
	public static final RegistryObject<Block> EISEN_DIAL = dial("eisen_dial");
	public static final RegistryObject<Block> FLAME_DIAL = dial("flame_dial");
	public static final RegistryObject<Block> FLASH_DIAL = dial("flash_dial");
	public static final RegistryObject<Block> IMPACT_DIAL = dial("impact_dial");
	public static final RegistryObject<Block> MILKY_DIAL = dial("milky_dial");
	public static final RegistryObject<Block> REJECT_DIAL = dial("reject_dial");
	public static final RegistryObject<Block> MILKY_CLOUD = ModContent.register(ForgeRegistries.BLOCKS, "milky_cloud", new Block(BlockBehaviour.Properties.m_284310_()));

	/** Loads this class (registering its content). */
	public static void init()
	{
	}

	private static RegistryObject<Block> dial(String name)
	{
		Block block = new DialBlock();
		RegistryObject<Block> object = ModContent.register(ForgeRegistries.BLOCKS, name, block);
		ModContent.register(ForgeRegistries.ITEMS, name, new BlockItem(block, new Item.Properties()));
		return object;
	}
}
