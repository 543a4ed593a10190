// Stand-in for Minecraft's ContainerScreen: not the real class; only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

/** The chest screen over a ChestMenu. */
public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        // The game's chest screen also sizes itself from the menu's rows; no size is set here.
        super(menu, playerInventory, title);
    }
}
