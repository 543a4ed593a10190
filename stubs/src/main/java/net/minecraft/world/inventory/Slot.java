// Stand-in for Minecraft's Slot: not the real class; only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, showing one numbered place of a container. */
public class Slot {
    /** container */
    public final Container f_40218_;
    /** x on screen */
    public final int f_40220_;
    /** y on screen */
    public final int f_40221_;
    /** index: the slot's place in its menu's slot list (set by the menu). */
    public int f_40219_;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** The slot's place in its container (Forge). */
    public int getSlotIndex() {
        return slot;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        f_40218_.setChanged();
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** getMaxStackSize */
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    /** getMaxStackSize for a given stack */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.getMaxStackSize());
    }

    /** remove: takes up to amount items out of the slot and gives them. */
    public ItemStack m_6201_(int amount) {
        // Minecraft's Slot hands this to its container's removeItem; this stub splits the stack
        // itself.
        ItemStack current = m_7993_();
        if (current.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(amount, current.m_41613_());
        ItemStack result = current.m_41777_();
        result.m_41764_(taken);
        current.m_41774_(taken);
        if (current.m_41619_()) {
            f_40218_.m_6836_(slot, ItemStack.f_41583_);
        }
        m_6654_();
        return result;
    }

    @Override
    public String toString() {
        return "Slot[" + f_40219_ + " -> " + slot + ": " + m_7993_() + "]";
    }
}
