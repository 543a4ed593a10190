// Stand-in for Minecraft's SimpleMenuProvider: not the real class; only the members this mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public final class SimpleMenuProvider implements MenuProvider {
    private final MenuConstructor constructor;

    /**
     * The title is dropped; Minecraft's version keeps it as display name.
     */
    public SimpleMenuProvider(MenuConstructor constructor, Component title) {
        this.constructor = constructor;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return constructor.createMenu(containerId, inventory, player);
    }
}
