// Stand-in for Minecraft's Blocks: not the real class; only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** the stone the flat world is made of below y = 0 */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)));
    /** plain blocks of the start's oak planks, oak log and cobblestone items */
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    /** a hard block that Full Box refuses */
    public static final Block f_50080_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(50.0F));
    /** a hard block that Full Box refuses */
    public static final Block f_50723_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(50.0F));
    /** an unbreakable block that Full Box refuses */
    public static final Block f_50752_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(-1.0F));
    /** the block a structure capture skips when no other is given */
    public static final Block f_50454_ = new Block(BlockBehaviour.Properties.m_284310_().m_60910_());

    /** Registers the block in ForgeRegistries.BLOCKS under its "minecraft:" id, as the game's own blocks are. */
    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
