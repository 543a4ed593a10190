// Stand-in for Minecraft's MenuType: not the real class; only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** A kind of menu, with the factory that builds one (the client side builds its copy through it). */
public class MenuType<T extends AbstractContainerMenu> {
    /** The one-row chest menu (9 slots over the player's inventory). */
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>(MenuType::oneRowChest);

    /**
     * The supplier is ignored in this stub; Minecraft's MenuType keeps it to build menus.
     */
    public MenuType(MenuSupplier<T> supplier) {
    }

    private static ChestMenu oneRowChest(int containerId, Inventory inventory) {
        return new ChestMenu(MenuType.f_39957_, containerId, inventory, new SimpleContainer(9), 1);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
