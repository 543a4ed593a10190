// Stand-in for Minecraft's ChestMenu: not the real class; only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A chest-like menu: rows of 9 slots over a container (slots 0 .. rows*9-1), then, when the player's
 * inventory is a Container, its 27 main slots (container slots 9..35) and its 9 hotbar slots (0..8).
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        super(menuType, containerId);
        this.container = container;
        this.rows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        if ((Object) playerInventory instanceof Container inventory) {
            int top = 18 + rows * 18 + 13;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    addSlot(new Slot(inventory, 9 + col + row * 9, 8 + col * 18, top + row * 18));
                }
            }
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col, 8 + col * 18, top + 58));
            }
        }
    }

    /** getContainer */
    public Container m_39261_() {
        return container;
    }

    /** stillValid */
    @Override
    public boolean m_6875_(Player player) {
        // Always true here; Minecraft asks the container's stillValid.
        return true;
    }

    /** quickMoveStack: chest slots go to the player's slots and back. */
    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = f_38839_.get(slotIndex);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int chestSlots = rows * 9;
        boolean moved = slotIndex < chestSlots
                ? m_38903_(stack, chestSlots, f_38839_.size(), true)
                : m_38903_(stack, 0, chestSlots, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }

    /** removed */
    @Override
    public void m_6877_(Player player) {
        // Minecraft also calls the container's stopOpen here; this stub does not.
        super.m_6877_(player);
    }
}
