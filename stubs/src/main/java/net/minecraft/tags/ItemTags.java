// Stand-in for Minecraft's ItemTags: not the real class; only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private static final ResourceKey<Registry<Item>> ITEM = ResourceKey.m_135788_(new ResourceLocation("minecraft", "item"));

    /** planks */
    public static final TagKey<Item> f_13168_ = TagKey.m_203882_(ITEM, new ResourceLocation("minecraft", "planks"));
    /** logs */
    public static final TagKey<Item> f_13182_ = TagKey.m_203882_(ITEM, new ResourceLocation("minecraft", "logs"));

    private ItemTags() {
    }
}
