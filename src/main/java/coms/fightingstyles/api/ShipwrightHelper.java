/*
 * Helpers for abilities that build with blocks and use up inventory items. getOffhandBlockStack is
 * the shared filter that getOffhandBlock and checkOffhandBlocks read the offhand through.
 * countItems and consumeItems do the inventory work, and the tag and item variants are thin
 * wrappers over them. Each spending path returns early when m_7500_ is true, and no method keeps
 * state of its own.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModI18n;

import java.util.function.Predicate;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModTags;

public final class ShipwrightHelper {

    /**
     * A shared protection rule taken as-is from DefaultProtectionRules.AIR_FOLIAGE, so builders
     * using it follow that library rule.
     */
    public static final BlockProtectionRule BUILD_RULE = DefaultProtectionRules.AIR_FOLIAGE;

    private ShipwrightHelper() {
    }

    /**
     * Returns the offhand stack itself, not a copy, only when it is non-empty and holds a
     * BlockItem; otherwise it returns ItemStack.f_41583_.
     */
    public static ItemStack getOffhandBlockStack(LivingEntity entity) {
        ItemStack offhand = entity.m_21206_();
        if (offhand.m_41619_()) {
            return ItemStack.f_41583_;
        }

        if (!(offhand.m_41720_() instanceof BlockItem)) {
            return ItemStack.f_41583_;
        }

        return offhand;
    }

    public static Block getOffhandBlock(Player player) {
        ItemStack stack = getOffhandBlockStack(player);
        if (stack.m_41619_()) {
            return null;
        }

        // The cast holds because getOffhandBlockStack returns a non-empty stack only when its item
        // is a BlockItem.
        return ((BlockItem) stack.m_41720_()).m_40614_();
    }

    /**
     * An empty or non-block offhand fails with NEED_OFFHAND_BLOCKS. The count check is skipped
     * when m_7500_ is true, so those players pass even with fewer than requiredAmount.
     */
    public static AbilityUseResult checkOffhandBlocks(Player player, int requiredAmount) {
        ItemStack offhand = getOffhandBlockStack(player);
        if (offhand.m_41619_()) {
            return AbilityUseResult.fail(ModI18n.NEED_OFFHAND_BLOCKS);
        }

        if (!player.m_7500_() && offhand.m_41613_() < requiredAmount) {
            // requiredAmount is passed as the message's only format argument.
            return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.not_enough_offhand_blocks", new Object[]{requiredAmount}));
        }

        return AbilityUseResult.success();
    }

    /**
     * Unlike checkOffhandBlocks, this reads the offhand directly without the BlockItem test, so
     * whatever stack sits there is reduced by amount.
     */
    public static void consumeOffhandBlocks(Player player, int amount) {
        if (player.m_7500_()) {
            return;
        }

        ItemStack offhand = player.m_21206_();
        if (!offhand.m_41619_()) {
            offhand.m_41774_(amount);
        }
    }

    public static boolean isFullBoxBlocked(Block block) {
        return block == Blocks.f_50080_ || block == Blocks.f_50723_ || block == Blocks.f_50752_ || block.m_49966_().m_204336_(ModTags.Blocks.KAIROSEKI);
    }

    public static Direction getFacing(LivingEntity entity) {
        // The & 3 keeps only the low two bits, so any int result, negative ones included, lands in
        // 0..3. For example, -1 & 3 is 3, giving EAST, and 5 & 3 is 1, giving WEST.
        int direction = Mth.m_14107_((entity.m_146908_() * 4.0F / 360.0F) + 0.5D) & 3;
        return switch (direction) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /**
     * Sums stack sizes over two inventory lists, f_35974_ then f_35976_. Only stacks that are
     * non-empty and pass the predicate are counted.
     */
    public static int countItems(Player player, Predicate<ItemStack> predicate) {
        int count = 0;

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && predicate.test(stack)) {
                count += stack.m_41613_();
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (!stack.m_41619_() && predicate.test(stack)) {
                count += stack.m_41613_();
            }
        }

        return count;
    }

    public static int countItemsByTag(Player player, TagKey<Item> tag) {
        return countItems(player, stack -> stack.m_204117_(tag));
    }

    public static int countItem(Player player, Item item) {
        return countItems(player, stack -> stack.m_41720_() == item);
    }

    /**
     * Takes up to amount matching items, list by list and slot by slot, and stops once remaining
     * reaches zero. With amount 10 and matching stacks of 4 then 16, it takes all 4 and clears
     * that slot, then takes 6 from the second stack. If fewer than amount items match, it removes
     * all of them and returns without reporting the shortfall.
     */
    public static void consumeItems(Player player, Predicate<ItemStack> predicate, int amount) {
        if (player.m_7500_() || amount <= 0) {
            return;
        }

        int remaining = amount;

        for (int i = 0; i < player.m_150109_().f_35974_.size() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_() || !predicate.test(stack)) {
                continue;
            }

            int toRemove = Math.min(stack.m_41613_(), remaining);
            stack.m_41774_(toRemove);
            remaining -= toRemove;
            if (stack.m_41619_()) {
                // Emptied slots are set to ItemStack.f_41583_ rather than left holding the shrunk
                // stack object.
                player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
            }
        }

        for (int i = 0; i < player.m_150109_().f_35976_.size() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().f_35976_.get(i);
            if (stack.m_41619_() || !predicate.test(stack)) {
                continue;
            }

            int toRemove = Math.min(stack.m_41613_(), remaining);
            stack.m_41774_(toRemove);
            remaining -= toRemove;
            if (stack.m_41619_()) {
                player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
            }
        }
    }

    public static void consumeItemsByTag(Player player, TagKey<Item> tag, int amount) {
        consumeItems(player, stack -> stack.m_204117_(tag), amount);
    }

    public static void consumeItem(Player player, Item item, int amount) {
        consumeItems(player, stack -> stack.m_41720_() == item, amount);
    }
}
