/*
 * Tests ShipwrightHelper's offhand block checks and its item counting, using one player in a new
 * level. checkOffhandBlocks returns an AbilityUseResult: it passes for exactly the required count
 * of a block item, fails with a counted message when there are too few, and fails with
 * NEED_OFFHAND_BLOCKS when the offhand is empty or holds something other than a block. Setting the
 * f_35937_ flag on the player's m_150110_() makes both the check and the consume method leave the
 * player's stacks alone.
 */
package coms.fightingstyles.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.init.ModBlocks;

class ShipwrightHelperTest {

    private ServerPlayer player;
    private Item blockItem;

    @BeforeEach
    void setUp() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, 1L);
        player = new ServerPlayer(server, level, "Shipwright");
        level.m_7967_(player);
        // MMnM's dial block items are real BlockItems of registered blocks.
        blockItem = ModBlocks.AXE_DIAL.get().m_5456_();
    }

    private void holdInOffhand(ItemStack stack) {
        // Index 0 of the offhand list, the stack that m_21206_ reads back in the consume tests.
        player.m_150109_().f_35976_.set(0, stack);
    }

    @Test
    void exactlyTheRequiredOffhandBlocksPass() {
        holdInOffhand(new ItemStack(blockItem, 3));

        assertTrue(ShipwrightHelper.checkOffhandBlocks(player, 3).isSuccess());
    }

    @Test
    void tooFewOffhandBlocksFailUnlessCreative() {
        holdInOffhand(new ItemStack(blockItem, 2));

        AbilityUseResult result = ShipwrightHelper.checkOffhandBlocks(player, 3);
        assertTrue(result.isFail());
        // The failure text is compared as a string, so the message must use this key with the
        // required count 3 as its argument.
        assertEquals(Component.m_237110_("message.fightingstyles.not_enough_offhand_blocks", 3).getString(), result.getMessage().getString());

        // With f_35937_ set, the same 2 blocks against a need of 3 now pass.
        player.m_150110_().f_35937_ = true;
        assertTrue(ShipwrightHelper.checkOffhandBlocks(player, 3).isSuccess());
    }

    @Test
    void emptyOrNonBlockOffhandAsksForBlocks() {
        AbilityUseResult empty = ShipwrightHelper.checkOffhandBlocks(player, 1);
        assertTrue(empty.isFail());
        // The very same message object as for a non-block item.
        assertSame(ModI18n.NEED_OFFHAND_BLOCKS, empty.getMessage());

        // Even 64 of a non-block item fail, so the count does not matter once the item is not a
        // block.
        holdInOffhand(new ItemStack(Items.f_42416_, 64));
        AbilityUseResult notBlock = ShipwrightHelper.checkOffhandBlocks(player, 1);
        assertTrue(notBlock.isFail());
        assertSame(ModI18n.NEED_OFFHAND_BLOCKS, notBlock.getMessage());
    }

    @Test
    void consumingOffhandBlocksTakesTheAmountButNothingFromCreative() {
        ItemStack offhand = new ItemStack(blockItem, 5);
        holdInOffhand(offhand);

        ShipwrightHelper.consumeOffhandBlocks(player, 3);
        // 5 − 3 leaves 2.
        assertEquals(2, player.m_21206_().m_41613_());

        player.m_150110_().f_35937_ = true;
        // With f_35937_ set, asking for 2 more leaves the count at 2.
        ShipwrightHelper.consumeOffhandBlocks(player, 2);
        assertEquals(2, player.m_21206_().m_41613_());
    }

    @Test
    void itemsAreCountedAcrossInventoryAndOffhandAndTakenFromTheInventoryFirst() {
        player.m_150109_().f_35974_.set(4, new ItemStack(blockItem, 2));
        player.m_150109_().f_35974_.set(9, new ItemStack(Items.f_42416_, 7));
        holdInOffhand(new ItemStack(blockItem, 3));

        // 2 in slot 4 plus 3 in the offhand gives 5; the 7 items of another kind in slot 9 are not
        // counted.
        assertEquals(5, ShipwrightHelper.countItem(player, blockItem));

        // Taking 4 empties slot 4 first (2 items), then takes the other 2 from the offhand,
        // leaving 1 there and slot 9 untouched.
        ShipwrightHelper.consumeItem(player, blockItem, 4);
        assertTrue(player.m_150109_().f_35974_.get(4).m_41619_());
        assertEquals(1, player.m_21206_().m_41613_());
        assertEquals(7, player.m_150109_().f_35974_.get(9).m_41613_());
        assertEquals(1, ShipwrightHelper.countItem(player, blockItem));
    }
}
