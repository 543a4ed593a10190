// Stand-in for Minecraft's Rarity: not the real class; only the members this mod calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE
}
