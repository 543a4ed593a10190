package coms.fightingstyles.containers;

import coms.fightingstyles.api.DialHelper;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Container menu for the Dial Bag
 * Uses a single-row (9 slot) chest GUI
 * Filters to only allow dial items
 */
public class DialBagContainer extends ChestMenu {
    
    private final ItemStack bagStack;
    private final InteractionHand hand;

    public DialBagContainer(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Reads the bag stack first, then a boolean where true means the main hand. Whatever opens
        // this menu must write the buffer in that same order, or the wrong hand is checked.
        this(windowId, playerInventory, extraData.m_130267_(), extraData.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public DialBagContainer(int windowId, Inventory playerInventory, ItemStack bagStack, InteractionHand hand) {
        // The bag contents are loaded from the stack before any slots exist. The final 1 gives one
        // row, so indices 0–8 are the bag and every index from 9 up belongs to the player
        // inventory.
        super(MenuType.f_39957_, windowId, playerInventory, createInventory(bagStack), 1);
        this.bagStack = bagStack;
        this.hand = hand;
        
        // Replace the slots in the bag section with DialSlot
        replaceWithDialSlots();
    }

    private static Container createInventory(ItemStack bagStack) {
        // Size 9 matches the single row. Extra list entries and slot numbers outside 0–8 are
        // skipped, so oversized or bad saved data loads partially instead of throwing.
        DialBagInventory inv = new DialBagInventory(9);
        if (bagStack.m_41782_()) {
            net.minecraft.nbt.ListTag items = bagStack.m_41783_().m_128437_("Items", 10);
            for (int i = 0; i < items.size() && i < 9; i++) {
                net.minecraft.nbt.CompoundTag itemTag = items.m_128728_(i);
                // The Slot byte is read unsigned, so a stored -1 becomes 255 and fails the range
                // check. Entries without a Slot tag fall back to their list position.
                int slot = itemTag.m_128441_("Slot") ? itemTag.m_128445_("Slot") & 255 : i;
                if (slot >= 0 && slot < 9) {
                    inv.m_6836_(slot, ItemStack.m_41712_(itemTag));
                }
            }
        }
        return inv;
    }
    
    /**
     * Replace the slots in the bag section with DialSlot, which only accepts dial items
     */
    private void replaceWithDialSlots() {
        // Only the nine bag slots are swapped, and player inventory slots keep their default
        // rules. Each new slot keeps the container, index, screen position and f_40219_ of the
        // slot it replaces, so the menu's slot list keeps its layout.
        for (int i = 0; i < 9; i++) {
            net.minecraft.world.inventory.Slot oldSlot = this.f_38839_.get(i);
            DialSlot newSlot = new DialSlot(oldSlot.f_40218_, oldSlot.getSlotIndex(), oldSlot.f_40220_, oldSlot.f_40221_);
            newSlot.f_40219_ = oldSlot.f_40219_;
            this.f_38839_.set(i, newSlot);
        }
    }

    /**
     * Override slot clicked to handle pickup clicks on the bag slots manually.
     * 
     * - Left-click with empty cursor: takes the entire stack
     * - Right-click with empty cursor: takes half the stack
     * - All other clicks fall through to the default behavior
     */
    @Override
    public void m_150399_(int slotIndex, int button, net.minecraft.world.inventory.ClickType clickType, Player player) {
        // Handle bag slot clicks manually
        if (slotIndex >= 0 && slotIndex < 9) {
            net.minecraft.world.inventory.Slot slot = this.f_38839_.get(slotIndex);
            ItemStack cursorStack = this.m_142621_();
            
            // QUICK_MOVE passes this check but has no branch of its own below, so shift-clicks on
            // bag slots fall through to the default handler and end up in m_7648_.
            if (clickType == net.minecraft.world.inventory.ClickType.PICKUP || clickType == net.minecraft.world.inventory.ClickType.QUICK_MOVE) {
                // button == 0 is left click, button == 1 is right click
                // LEFT-click: place whole stack / take whole stack
                // RIGHT-click: place one / take half
                if (clickType == net.minecraft.world.inventory.ClickType.PICKUP) {
                    if (!cursorStack.m_41619_()) {
                        // Cursor has item - try to place it
                        if (!slot.m_5857_(cursorStack)) return;
                        
                        ItemStack slotStack = slot.m_7993_();
                        if (slotStack.m_41619_()) {
                            // Empty slot - place item
                            if (button == 0) {
                                // Left-click: place entire stack
                                int toPlace = Math.min(cursorStack.m_41613_(), 64);
                                // At most 64 are placed and the rest stays on the cursor. For
                                // example, a cursor of 100 leaves 64 in the slot and 36 on the
                                // cursor.
                                ItemStack newStack = cursorStack.m_41777_();
                                newStack.m_41764_(toPlace);
                                slot.m_5852_(newStack);
                                cursorStack.m_41774_(toPlace);
                            } else {
                                // Right-click: place one
                                ItemStack newStack = cursorStack.m_41777_();
                                newStack.m_41764_(1);
                                slot.m_5852_(newStack);
                                cursorStack.m_41774_(1);
                            }
                        } else if (ItemStack.m_150942_(cursorStack, slotStack)) {
                            // Same item - merge
                            if (button == 0) {
                                // Merging stops at 64. With 50 in the slot and 20 on the cursor,
                                // 14 move and 6 stay on the cursor.
                                int canAdd = 64 - slotStack.m_41613_();
                                int toAdd = Math.min(canAdd, cursorStack.m_41613_());
                                slotStack.m_41769_(toAdd);
                                cursorStack.m_41774_(toAdd);
                            } else {
                                // Right-click adds one only while the slot is below 64. At 64
                                // nothing moves, but the slot is still marked changed below.
                                if (slotStack.m_41613_() < 64) {
                                    slotStack.m_41769_(1);
                                    cursorStack.m_41774_(1);
                                }
                            }
                        } else {
                            // Different items - swap
                            ItemStack newSlotStack = cursorStack.m_41777_();
                            // The swap returns early, so the empty-cursor cleanup below never runs
                            // on this path.
                            this.m_142503_(slotStack.m_41777_());
                            slot.m_5852_(newSlotStack);
                            slot.m_6654_();
                            this.m_38946_();
                            return;
                        }
                        
                        // Clean up
                        if (cursorStack.m_41619_()) {
                            this.m_142503_(ItemStack.f_41583_);
                        }
                        slot.m_6654_();
                        this.m_38946_();
                        return;
                    } else if (slot.m_6657_()) {
                        // Cursor empty, slot has item - take items
                        ItemStack slotStack = slot.m_7993_();
                        
                        if (button == 0) {
                            // Left-click: take entire stack
                            this.m_142503_(slotStack.m_41777_());
                            slot.m_5852_(ItemStack.f_41583_);
                        } else {
                            // Right-click: take half
                            int half = (slotStack.m_41613_() + 1) / 2;
                            // Half rounds up. A slot of 5 gives 3 and keeps 2, and a slot of 1
                            // gives 1 and is emptied.
                            this.m_142503_(slot.m_6201_(half));
                        }
                        
                        slot.m_6654_();
                        this.m_38946_();
                        return;
                    }
                }
            }
        }
        
        // Default behavior for everything not handled above
        super.m_150399_(slotIndex, button, clickType, player);
    }

    /**
     * Shift-click handler - moves items between the bag and the player inventory.
     * Only dial items can be moved into the bag; bag slots hold up to 64.
     */
    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        net.minecraft.world.inventory.Slot slot = this.f_38839_.get(slotIndex);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        
        ItemStack stackInSlot = slot.m_7993_();
        ItemStack originalStack = stackInSlot.m_41777_();
        
        // Indices below 9 are bag slots. Their items go into the range from 9 to the end of the
        // slot list, which is the player inventory.
        if (slotIndex < 9) {
            // Shift-click on bag slot -> move to player inventory
            if (!this.m_38903_(stackInSlot, 9, this.f_38839_.size(), true)) {
                // Returning the empty stack signals that nothing moved.
                return ItemStack.f_41583_;
            }
        } else {
            // Shift-click on player inventory -> try to move to bag
            // Only move dial items
            if (!DialHelper.isDialItem(stackInSlot)) {
                return ItemStack.f_41583_;
            }
            
            // Use the bag slots (0-8) for the custom bag container
            boolean moved = false;
            
            // First try to stack with existing items
            for (int i = 0; i < 9 && !stackInSlot.m_41619_(); i++) {
                // There are two passes: first top up matching stacks, then use empty slots. Moving
                // 10 into a bag holding 60 of the same item puts 4 in that slot and 6 in the first
                // empty one.
                net.minecraft.world.inventory.Slot targetSlot = this.f_38839_.get(i);
                ItemStack targetStack = targetSlot.m_7993_();
                
                if (!targetStack.m_41619_() && ItemStack.m_150942_(stackInSlot, targetStack)) {
                    // Same item type - stack them
                    int maxStack = 64; // All dial items stack to 64 in bags
                    int canAdd = maxStack - targetStack.m_41613_();
                    if (canAdd > 0) {
                        int toAdd = Math.min(canAdd, stackInSlot.m_41613_());
                        targetStack.m_41769_(toAdd);
                        stackInSlot.m_41774_(toAdd);
                        targetSlot.m_6654_();
                        moved = true;
                    }
                }
            }
            
            // Then fill empty slots
            for (int i = 0; i < 9 && !stackInSlot.m_41619_(); i++) {
                net.minecraft.world.inventory.Slot targetSlot = this.f_38839_.get(i);
                ItemStack targetStack = targetSlot.m_7993_();
                
                if (targetStack.m_41619_()) {
                    int toPlace = Math.min(stackInSlot.m_41613_(), 64);
                    ItemStack newStack = stackInSlot.m_41777_();
                    newStack.m_41764_(toPlace);
                    targetSlot.m_5852_(newStack);
                    stackInSlot.m_41774_(toPlace);
                    targetSlot.m_6654_();
                    moved = true;
                }
            }
            
            // moved stays false when every bag slot is full or holds a different item. The source
            // slot is then left untouched.
            if (!moved) {
                return ItemStack.f_41583_;
            }
        }
        
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        
        this.m_38946_();
        // Returns the stack as it was before any counts changed.
        return originalStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Check the item is still in the correct hand
        if (hand == InteractionHand.MAIN_HAND) {
            // The menu stays valid if the same instance is still held, or if m_41728_ matches it
            // against the current hand stack. Any other hand value closes it.
            return player.m_21205_() == bagStack || ItemStack.m_41728_(player.m_21205_(), bagStack);
        } else if (hand == InteractionHand.OFF_HAND) {
            return player.m_21206_() == bagStack || ItemStack.m_41728_(player.m_21206_(), bagStack);
        }
        return false;
    }

    @Override
    public void m_6877_(Player player) {
        // Contents are written into bagStack only here, on close. While the menu is open, changes
        // exist only in the DialBagInventory.
        super.m_6877_(player);
        // Save the inventory back to the item when closed
        saveToStack();
    }

    private void saveToStack() {
        // The previous Items list is replaced entirely. Only non-empty slots are written, each
        // with its byte slot number, which the & 255 read in createInventory decodes.
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        Container container = this.m_39261_();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                net.minecraft.nbt.CompoundTag itemTag = new net.minecraft.nbt.CompoundTag();
                itemTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(itemTag);
                items.add(itemTag);
            }
        }
        this.bagStack.m_41784_().m_128365_("Items", items);
    }

    /**
     * Custom container that limits stacks to 64 items
     */
    public static class DialBagInventory extends net.minecraft.world.SimpleContainer {
        public DialBagInventory(int size) {
            super(size);
        }

        @Override
        public int m_6893_() {
            // The container limit matches DialSlot's 64, so a slot and its backing container agree
            // on capacity.
            return 64;
        }
    }
    
    /**
     * Custom Slot class that only accepts dial items and holds up to 64.
     */
    public static class DialSlot extends net.minecraft.world.inventory.Slot {
        public DialSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }
        
        @Override
        public boolean m_5857_(ItemStack stack) {
            // The manual click path and the default handler both consult this filter.
            return DialHelper.isDialItem(stack);
        }
        
        @Override
        public int m_6641_() {
            return 64;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 64;
        }
    }
}
