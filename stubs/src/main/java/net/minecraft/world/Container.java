// Stand-in for Minecraft's Container: not the real class; only the members this mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A numbered row of item stacks. */
public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize: the most items one slot of this container holds. */
    default int m_6893_() {
        return 64;
    }

    /** Told after a slot's content changed; nothing to do by default. */
    default void setChanged() {
    }
}
