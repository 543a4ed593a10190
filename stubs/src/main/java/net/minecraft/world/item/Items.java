// Stand-in for Minecraft's Items: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla items the mod names (under their SRG names), plus a few plain ones the start hands to the player
 * (an axe, planks and logs with their item tags, stone, an oak boat). Cobblestone, planks, logs and stone are block items.
 * Each is registered in ForgeRegistries.ITEMS under its "minecraft:" id when this class loads (Item loads it).
 */
public final class Items {
    /** AIR: the item of an empty stack. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /** STRING */
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    /** FEATHER */
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    /** COAL */
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** GLOWSTONE_DUST */
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    /** COBBLESTONE */
    public static final Item f_42594_ = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));

    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    /**
     * Minecraft loads item tags from data packs; this stub binds only this one tag.
     */
    public static final Item OAK_PLANKS = register("oak_planks", tagged(new BlockItem(Blocks.OAK_PLANKS, new Item.Properties()), ItemTags.f_13168_));
    public static final Item OAK_LOG = register("oak_log", tagged(new BlockItem(Blocks.OAK_LOG, new Item.Properties()), ItemTags.f_13182_));
    /** the block item of the level's stone */
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    /** a vanilla boat item (a boat item may carry an upgrade level in its tag) */
    public static final Item OAK_BOAT = register("oak_boat", new BoatItem(false, Boat.Type.OAK, new Item.Properties().m_41487_(1)));

    private Items() {
    }

    /** Makes sure this class has loaded (and so registered its items). */
    static void bootstrap() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }

    private static Item tagged(Item item, TagKey<Item> tag) {
        item.builtInRegistryHolder().m_205769_(List.of(tag));
        return item;
    }
}
