// Stand-in for Minecraft's AbstractContainerMenu: not the real class; only the members this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu: slots over containers and the stack carried by the cursor. */
public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    protected Slot addSlot(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        carried = stack == null ? ItemStack.f_41583_ : stack;
    }

    /** broadcastChanges: there is no remote copy to tell here. */
    public void m_38946_() {
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click; gives the stack moved, or EMPTY when nothing moved. */
    public abstract ItemStack m_7648_(Player player, int slotIndex);

    /** removed: the menu closes; a carried stack goes back into the player's inventory when it is a container. */
    public void m_6877_(Player player) {
        if (carried.m_41619_()) {
            return;
        }
        if ((Object) player.m_150109_() instanceof Container inventory) {
            // Only empty slots are used, armour and offhand included; Minecraft merges into
            // matching stacks first and drops what does not fit.
            for (int i = 0; i < inventory.m_6643_() && !carried.m_41619_(); i++) {
                if (inventory.m_8020_(i).m_41619_()) {
                    inventory.m_6836_(i, carried);
                    carried = ItemStack.f_41583_;
                }
            }
        }
    }

    /** clicked: PICKUP takes, places, merges or swaps with the cursor (button 0 all, 1 half/one); QUICK_MOVE shift-clicks. */
    public void m_150399_(int slotIndex, int button, ClickType clickType, Player player) {
        // Clicks outside the slots do nothing here; Minecraft drops the carried stack for slot
        // -999.
        if (slotIndex < 0 || slotIndex >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotIndex);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotIndex);
            while (!moved.m_41619_() && slot.m_6657_() && slot.m_7993_().m_41720_() == moved.m_41720_()) {
                moved = m_7648_(player, slotIndex);
            }
            return;
        }
        if (clickType != ClickType.PICKUP) {
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!inSlot.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                m_142503_(slot.m_6201_(amount));
            }
        } else if (slot.m_5857_(carried)) {
            if (inSlot.m_41619_()) {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                ItemStack placed = carried.m_41777_();
                placed.m_41764_(amount);
                carried.m_41774_(amount);
                slot.m_5852_(placed);
            } else if (ItemStack.m_150942_(carried, inSlot)) {
                int room = slot.m_5866_(inSlot) - inSlot.m_41613_();
                int amount = Math.max(0, Math.min(button == 0 ? carried.m_41613_() : 1, room));
                inSlot.m_41769_(amount);
                carried.m_41774_(amount);
                slot.m_6654_();
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                ItemStack old = inSlot;
                slot.m_5852_(carried);
                carried = old;
            }
            if (carried.m_41619_()) {
                carried = ItemStack.f_41583_;
            }
        }
        m_38946_();
    }

    /** moveItemStackTo: moves the stack into slots [start, end) (from the end when reverse), first onto equal stacks, then into empty slots; true when anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot target = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = target.m_7993_();
                // Minecraft merges only when the stack is stackable; this pass does not check.
                if (pass == 0 && !there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int room = target.m_5866_(there) - there.m_41613_();
                    if (room > 0) {
                        int amount = Math.min(room, stack.m_41613_());
                        there.m_41769_(amount);
                        stack.m_41774_(amount);
                        target.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && there.m_41619_() && target.m_5857_(stack)) {
                    int amount = Math.min(target.m_5866_(stack), stack.m_41613_());
                    ItemStack placed = stack.m_41777_();
                    placed.m_41764_(amount);
                    stack.m_41774_(amount);
                    target.m_5852_(placed);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
