// Stand-in for Forge's ForgeRegistries: not the real class; only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The game's registries (id to object). Mod entries come in through DeferredRegister when the host posts
 * RegisterEvent; vanilla entries are registered by whoever defines them (register(id, value)).
 * BLOCKS and ITEMS answer their "minecraft:air" entry for unknown ids once air is registered.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.<Block>of(key("block")).setDefaultKey(air());
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.<Item>of(key("item")).setDefaultKey(air());
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.of(key("entity_type"));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = ForgeRegistry.of(key("block_entity_type"));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = ForgeRegistry.of(key("menu"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.of(key("attribute"));

    private ForgeRegistries() {
    }

    private static <V> ResourceKey<net.minecraft.core.Registry<V>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }

    private static ResourceLocation air() {
        return new ResourceLocation("minecraft", "air");
    }
}
