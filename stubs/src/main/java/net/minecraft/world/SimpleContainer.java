// Stand-in for Minecraft's SimpleContainer: not the real class; only the members this mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A container over a fixed list of stacks. */
public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ItemStack.f_41583_);
        }
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // An out-of-range slot is ignored here; Minecraft's version lets the list throw.
        if (slot < 0 || slot >= items.size()) {
            return;
        }
        ItemStack value = stack == null || stack.m_41619_() ? ItemStack.f_41583_ : stack;
        if (!value.m_41619_() && value.m_41613_() > m_6893_()) {
            value.m_41764_(m_6893_());
        }
        items.set(slot, value);
        setChanged();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
