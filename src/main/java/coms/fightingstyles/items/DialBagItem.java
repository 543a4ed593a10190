/*
 * Curios-wearable item that keeps up to nine dial stacks in its own NBT, under an "Items" list.
 * Using it with m_6144_ held opens a DialBagContainer on the server for the held stack. The
 * tooltip totals stored dials through DialHelper. addToBag fills matching entries before starting
 * new ones.
 */
package coms.fightingstyles.items;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.containers.DialBagContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class DialBagItem extends Item implements ICurioItem {
    /**
     * Limits the number of entries in the Items list; at 64 per entry the bag holds at most 576
     * dials.
     */
    public static final int BAG_SIZE = 9;

    public DialBagItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Opens only when m_6144_ holds, matching the tooltip's Shift + Right-click hint;
        // otherwise m_19098_ returns the stack untouched.
        if (player.m_6144_()) {
            // The menu opens only where f_46443_ is false and the player is a ServerPlayer.
            if (!world.f_46443_ && player instanceof ServerPlayer) {
                openDialBagInventory((ServerPlayer) player, stack, hand);
            }
            return InteractionResultHolder.m_19092_(stack, world.f_46443_);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    private void openDialBagInventory(ServerPlayer player, ItemStack bagStack, InteractionHand hand) {
        player.m_5893_(new SimpleMenuProvider(
            (windowId, playerInv, p) -> new DialBagContainer(windowId, playerInv, bagStack, hand),
            Component.m_237115_("container.fightingstyles.dial_bag")
        ));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        tooltip.add(Component.m_237113_("Stores dials for quick combat access").m_130940_(ChatFormatting.GRAY));

        // Counts items, not entries: stacks of 3 and 5 show "Contains 8 dial(s)", and at 0 that
        // line and its blank spacer are skipped.
        NonNullList<ItemStack> contents = DialHelper.getDialBagContents(stack);
        int dialCount = 0;
        for (ItemStack content : contents) {
            if (!content.m_41619_()) {
                dialCount += content.m_41613_();
            }
        }

        if (dialCount > 0) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("Contains " + dialCount + " dial(s)").m_130940_(ChatFormatting.AQUA));
        }

        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("Shift + Right-click to open").m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Moves as much of dialStack into the bag as fits, shrinking dialStack in place, and returns
     * true only once it is empty. A partial fit returns false with the leftover still in
     * dialStack. Non-bag or non-dial input returns false and changes nothing.
     */
    public static boolean addToBag(ItemStack bagStack, ItemStack dialStack) {
        if (!(bagStack.m_41720_() instanceof DialBagItem)) return false;
        if (!DialHelper.isDialItem(dialStack)) return false;

        CompoundTag tag = bagStack.m_41784_();
        ListTag items = tag.m_128437_("Items", 10);

        // First pass tops up every matching entry in list order, so one incoming stack can spread
        // over several entries.
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            ItemStack existing = ItemStack.m_41712_(itemTag);
            if (net.minecraft.world.item.ItemStack.m_150942_(existing, dialStack)) {
                // Example: an entry of 60 and an incoming 10 give space 4, so the entry becomes 64
                // and 6 remain.
                int space = 64 - existing.m_41613_();
                if (space > 0) {
                    int toAdd = Math.min(space, dialStack.m_41613_());
                    existing.m_41769_(toAdd);
                    dialStack.m_41774_(toAdd);
                    // existing is decoded from the tag, so it must be written back for the change
                    // to persist.
                    items.set(i, existing.m_41739_(new CompoundTag()));
                    tag.m_128365_("Items", items);
                    if (dialStack.m_41619_()) return true;
                }
            }
        }

        // A new entry is added only while fewer than BAG_SIZE entries exist; with nine taken, any
        // leftover stays in dialStack.
        if (items.size() < BAG_SIZE && !dialStack.m_41619_()) {
            ItemStack stored = dialStack.m_41777_();
            // A new entry holds at most 64, so an incoming 70 stores 64, leaves 6 and returns
            // false.
            stored.m_41764_(Math.min(64, stored.m_41613_()));
            items.add(stored.m_41739_(new CompoundTag()));
            tag.m_128365_("Items", items);
            dialStack.m_41774_(stored.m_41613_());
            return dialStack.m_41619_();
        }

        return dialStack.m_41619_();
    }
}
