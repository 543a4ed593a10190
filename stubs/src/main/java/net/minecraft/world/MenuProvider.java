// Stand-in for Minecraft's MenuProvider: not the real class; only the members this mod calls.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a menu: a title and the menu's constructor. */
public interface MenuProvider extends MenuConstructor {
}
