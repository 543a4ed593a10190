// Stand-in for Minecraft's UseAnim: not the real class; only the members this mod calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE
}
