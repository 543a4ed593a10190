// Stand-in for Minecraft's ClickType: not the real class; only the members this mod calls.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
