package coms.fightingstyles.api;

import coms.fightingstyles.init.ModValues;
import coms.fightingstyles.items.DialBagItem;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * API for Dial mechanics.
 * Provides shared logic for Dial conservation, golden dials, and dial consumption.
 */
public class DialHelper {

    /**
     * One shared generator serves every conservation roll across all players.
     */
    private static final Random RANDOM = new Random();

    // ========== DIAL STYLE ==========

    public static boolean hasDialStyle(Player player) {
        // A player without the stats capability passes null on to ModValues.hasDialStyle.
        IEntityStats stats = EntityStatsCapability.get(player).orElse(null);
        return ModValues.hasDialStyle(stats);
    }

    // ========== DIAL CONSERVATION ==========

    public static boolean hasUpgradedConservation(Player player) {
        CompoundTag data = player.getPersistentData();
        // The flag lives in the player's persistent data. A missing key reads as false, so every
        // player starts on the base chance.
        return data.m_128471_("dialConservationUpgraded");
    }

    public static void setUpgradedConservation(Player player, boolean upgraded) {
        player.getPersistentData().m_128379_("dialConservationUpgraded", upgraded);
    }

    public static float getConservationChance(Player player) {
        return hasUpgradedConservation(player) ? ModValues.UPGRADED_DIAL_CONSERVATION_CHANCE : ModValues.BASE_DIAL_CONSERVATION_CHANCE;
    }

    // ========== DIAL CONSUMPTION ==========

    /**
     * Try to consume a dial, checking golden dial first, then conservation chance,
     * and returning false only if none is available.
     * @param player The player
     * @param dialItem The dial item to consume
     * @return true if dial was consumed or conserved, false if no dial available
     */
    public static boolean tryConsumeDial(Player player, Item dialItem) {
        // Always prioritize golden dial consumption first
        Item goldenDialVariant = getGoldenDialVariant(dialItem);
        // A golden variant is spent by durability instead of count. When one is used, no regular
        // dial is taken and no conservation roll happens.
        if (goldenDialVariant != null && tryUseGoldenDial(player, goldenDialVariant)) {
            return true;
        }
        
        // If no golden dial, check conservation chance
        if (hasDialStyle(player) && RANDOM.nextFloat() < getConservationChance(player)) {
            // Dial conserved - check if player has the dial
            if (hasDial(player, dialItem)) {
                // A successful roll leaves every stack untouched, but only if a copy is actually
                // present. Otherwise the search below still runs.
                return true; // Conserved!
            }
        }

        // Try to consume from dial bag
        ItemStack dialBag = getDialBag(player);
        // The bag is drained before loose dials, so a player carrying both loses bag contents
        // first.
        if (!dialBag.m_41619_()) {
            if (consumeFromDialBag(dialBag, dialItem)) {
                return true;
            }
        }

        // Try offhand
        ItemStack offhand = player.m_21206_();
        // Only the offhand is checked on its own here. The loop below walks every inventory slot,
        // including the hotbar.
        if (offhand.m_41720_() == dialItem) {
            // Shrinking the last dial leaves an empty stack in that slot.
            offhand.m_41774_(1);
            return true;
        }

        // Try main inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // The first matching slot in index order supplies the dial.
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == dialItem) {
                stack.m_41774_(1);
                return true;
            }
        }

        // Reached only when no copy was found anywhere. Nothing has been changed at this point.
        return false;
    }

    /**
     * Get the golden dial variant for a given dial item.
     * @param regularDial The regular dial item
     * @return The golden dial item, or null if this dial has no golden variant
     */
    public static Item getGoldenDialVariant(Item regularDial) {
        // Matching is by item identity against the mineminenomi dial block items. Any other item,
        // including a golden dial itself, maps to null.
        if (regularDial == ModBlocks.FLAME_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_FLAME_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.AXE_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_AXE_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.IMPACT_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_IMPACT_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.FLASH_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_FLASH_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.BREATH_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_BREATH_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.EISEN_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_EISEN_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.MILKY_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_MILKY_DIAL_ITEM.get();
        } else if (regularDial == ModBlocks.REJECT_DIAL.get().m_5456_()) {
            return coms.fightingstyles.init.ModBlocks.GOLDEN_REJECT_DIAL_ITEM.get();
        }
        return null;
    }

    /**
     * Try to use a golden dial item.
     * @param player The player
     * @param goldenDialItem The golden dial item to use
     * @return true if a golden dial was used, false otherwise
     */
    public static boolean tryUseGoldenDial(Player player, Item goldenDialItem) {
        // Check main hand
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41720_() == goldenDialItem) {
            // One point of durability per use. The callback runs only when the stack breaks, and
            // plays the break effect for that hand.
            mainHand.m_41622_(1, player, e -> e.m_21190_(InteractionHand.MAIN_HAND));
            return true;
        }

        // Check offhand
        ItemStack offHand = player.m_21206_();
        if (offHand.m_41720_() == goldenDialItem) {
            offHand.m_41622_(1, player, e -> e.m_21190_(InteractionHand.OFF_HAND));
            return true;
        }

        // Check dial bag
        ItemStack dialBag = getDialBag(player);
        if (!dialBag.m_41619_()) {
            // The bag is searched before loose inventory, matching the order used for regular
            // dials.
            if (useGoldenDialFromBag(dialBag, goldenDialItem, player)) {
                return true;
            }
        }

        // Check inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == goldenDialItem) {
                // An inventory slot has no hand, so breaking here shows no effect. The emptied
                // slot is then set to the shared empty stack explicitly.
                stack.m_41622_(1, player, e -> {});
                if (stack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Use a golden dial from inside a dial bag.
     * @param dialBag The dial bag item
     * @param goldenDialItem The golden dial to use
     * @param player The player using the dial
     * @return true if a dial was used, false otherwise
     */
    private static boolean useGoldenDialFromBag(ItemStack dialBag, Item goldenDialItem, Player player) {
        // Creates the bag's tag if it has none. Entries are read from the "Items" list, where tag
        // type 10 means compound.
        CompoundTag tag = dialBag.m_41784_();
        ListTag items = tag.m_128437_("Items", 10);
        
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(itemTag);
            
            if (stack.m_41720_() == goldenDialItem && !stack.m_41619_()) {
                // Use the golden dial
                stack.m_41622_(1, player, e -> {});
                if (stack.m_41619_()) {
                    // Removing shifts later entries down, but the method returns straight after,
                    // so no entry is skipped.
                    items.remove(i);
                } else {
                    // Saving into the existing entry tag keeps any other keys that entry already
                    // holds.
                    items.set(i, stack.m_41739_(itemTag));
                }
                tag.m_128365_("Items", items);
                return true;
            }
        }
        return false;
    }

    // ========== DIAL CHECKS ==========

    /**
     * Check if a player has a dial (including checking for golden variants).
     * @param player The player
     * @param dialItem The dial item to check for
     * @return true if player has the dial (golden or regular), false otherwise
     */
    public static boolean hasDial(Player player, Item dialItem) {
        // The golden copy is checked first, and either form satisfies the check. Use
        // hasSpecificDialItem when the exact item matters.
        Item goldenDialVariant = getGoldenDialVariant(dialItem);
        if (goldenDialVariant != null && hasSpecificDial(player, goldenDialVariant)) {
            return true;
        }
        return hasSpecificDial(player, dialItem);
    }
    
    /**
     * Check if a player has specifically this item (strict check, no variant fallback).
     * @param player The player
     * @param dialItem The exact dial item to check for
     * @return true if player has this exact dial, false otherwise
     */
    public static boolean hasSpecificDialItem(Player player, Item dialItem) {
        // Exact-item check with no golden fallback.
        return hasSpecificDial(player, dialItem);
    }

    /**
     * Check if a player has a specific dial somewhere in their inventory or dial bag.
     */
    private static boolean hasSpecificDial(Player player, Item dialItem) {
        // Check dial bag
        ItemStack dialBag = getDialBag(player);
        // Same search order as consumption: bag, then offhand, then every inventory slot.
        if (!dialBag.m_41619_()) {
            if (hasDialInBag(dialBag, dialItem)) {
                return true;
            }
        }

        // Check offhand
        if (player.m_21206_().m_41720_() == dialItem) {
            return true;
        }

        // Check main inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() == dialItem) {
                return true;
            }
        }

        return false;
    }

    // ========== DIAL BAG ==========

    // Finds the dial bag in Curios slots, then in the offhand and inventory
    public static ItemStack getDialBag(Player player) {
        // Try to find dial bag in Curios slots first
        AtomicReference<ItemStack> result = new AtomicReference<>(ItemStack.f_41583_);
        // Without a Curios handler the result stays the empty stack. The holder exists because the
        // lambda cannot reassign a local.
        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent((ICuriosItemHandler curiosHandler) -> {
            // Check all charm slots
            curiosHandler.getStacksHandler("charm").ifPresent((ICurioStacksHandler stacksHandler) -> {
                for (int i = 0; i < stacksHandler.getSlots(); i++) {
                    ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                    if (stack.m_41720_() instanceof DialBagItem) {
                        result.set(stack);
                        // This break leaves only the slot loop, so the first bag found in the
                        // charm slots wins.
                        break;
                    }
                }
            });
        });
        
        // A bag worn in Curios takes precedence over one in the offhand or inventory.
        if (!result.get().m_41619_()) {
            return result.get();
        }

        // If no dial bag in Curios slots, check inventory slots
        // Check offhand first
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof DialBagItem) {
            // The live stack is returned, so callers editing its tag edit the bag in place.
            return offhand;
        }

        // Check main inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof DialBagItem) {
                return stack;
            }
        }

        // Callers test the result with isEmpty, never against null.
        return ItemStack.f_41583_;
    }

    private static boolean hasDialInBag(ItemStack dialBag, Item dialItem) {
        // Reads through the fixed nine-slot view, so list entries past the ninth are not seen
        // here.
        NonNullList<ItemStack> contents = getDialBagContents(dialBag);
        for (ItemStack stack : contents) {
            if (stack.m_41720_() == dialItem && !stack.m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same read, change and write-back pattern as the golden path, but removes one from the count
     * instead of applying damage.
     */
    private static boolean consumeFromDialBag(ItemStack dialBag, Item dialItem) {
        CompoundTag tag = dialBag.m_41784_();
        ListTag items = tag.m_128437_("Items", 10);
        
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(itemTag);
            
            if (stack.m_41720_() == dialItem && !stack.m_41619_()) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    items.remove(i);
                } else {
                    items.set(i, stack.m_41739_(itemTag));
                }
                tag.m_128365_("Items", items);
                return true;
            }
        }
        return false;
    }

    public static NonNullList<ItemStack> getDialBagContents(ItemStack dialBag) {
        // Always exactly nine slots, prefilled empty. Entries fill slots in list order, so a bag
        // with three entries reports them in slots 0 to 2.
        NonNullList<ItemStack> contents = NonNullList.m_122780_(9, ItemStack.f_41583_);
        // A bag with no tag yields nine empty stacks.
        if (dialBag.m_41782_()) {
            ListTag items = dialBag.m_41783_().m_128437_("Items", 10);
            for (int i = 0; i < items.size() && i < contents.size(); i++) {
                contents.set(i, ItemStack.m_41712_(items.m_128728_(i)));
            }
        }
        return contents;
    }

    // ========== DIAL DETECTION ==========

    /**
     * Check if a player is holding any dial item in their main or off hand.
     * @param player The player
     * @return true if holding a dial item, false otherwise
     */
    public static boolean isHoldingDial(Player player) {
        // Both hands are checked, so a dial in either one counts.
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        
        // Check if either hand contains a dial item
        return isDialItem(mainHand) || isDialItem(offHand);
    }

    /**
     * Check if an ItemStack is a dial item.
     * @param stack The ItemStack to check
     * @return true if it's a dial item, false otherwise
     */
    public static boolean isDialItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        
        Item item = stack.m_41720_();
        ResourceLocation itemLocation = ForgeRegistries.ITEMS.getKey(item);
        
        // An item missing from the registry has no key and never counts as a dial.
        if (itemLocation == null) {
            return false;
        }
        
        // Check if the item name contains "dial"
        if (itemLocation.m_135815_().contains("dial")) {
            return true;
        }
        
        return false;
    }
}
