// Stand-in for Minecraft's AbstractContainerScreen: not the real class; only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen over a menu and the player's inventory (nothing is drawn). */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        // The menu and inventory are dropped here, whereas the game's screen keeps both.
        super(title);
    }
}
