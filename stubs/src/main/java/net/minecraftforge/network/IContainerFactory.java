// Stand-in for Forge's IContainerFactory: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Builds a menu from its window id, the player's inventory and the extra data written when it was opened. */
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inv, FriendlyByteBuf data);

    /** Without extra data (a null buffer), as vanilla's opening sends none. */
    @Override
    default T create(int windowId, Inventory inv) {
        return create(windowId, inv, null);
    }
}
