/*
 * Unit tests for DialHelper.tryConsumeDial and its conservation roll, each run on a new server,
 * level and player built in setUp. The helpers write stacks straight into the player's main
 * inventory and offhand lists, build a dial bag whose tag holds an Items list of saved stacks, and
 * read that list back. nextConservationRollIn reaches DialHelper's private static RANDOM by
 * reflection and reseeds it, so a test can fix which side of a chance threshold the next roll
 * lands on. The item fields are filled once for the class, after Main.get() has loaded the mod.
 */
package coms.fightingstyles.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.init.ModFightingStyles;
import coms.fightingstyles.init.ModItems;

import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/** DialHelper.tryConsumeDial takes, in order: a golden dial, a conserved dial, the dial bag, the offhand, the inventory. */
class DialHelperTest {

    private static Item flameDial;
    private static Item goldenFlameDial;
    private static Item goldenAxeDial;
    private static Item dialBag;

    /**
     * Replaced before every test, so stacks, styles and conservation flags set on one player never
     * reach the next test.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void loadTheMod() {
        // The registries are per process: the start (the stand-in host) loads the mod once, posting every
        // RegisterEvent on the mod bus. Putting the mod's DeferredRegisters on that bus from here instead would
        // make its later load fail ("Cannot register DeferredRegister to more than one event bus").
        Main.get();
        flameDial = ModBlocks.FLAME_DIAL.get().m_5456_();
        goldenFlameDial = coms.fightingstyles.init.ModBlocks.GOLDEN_FLAME_DIAL_ITEM.get();
        goldenAxeDial = coms.fightingstyles.init.ModBlocks.GOLDEN_AXE_DIAL_ITEM.get();
        dialBag = ModItems.DIAL_BAG.get();
    }

    @BeforeEach
    void setUp() {
        server = new MinecraftServer();
        level = new ServerLevel(server, 7L);
        player = newPlayer("Dialer");
    }

    private ServerPlayer newPlayer(String name) {
        ServerPlayer newPlayer = new ServerPlayer(server, level, name);
        level.m_7967_(newPlayer);
        return newPlayer;
    }

    // Slot 0 is the selected hotbar slot (the main hand): the tests leave it empty.
    private static void putInSlot(ServerPlayer target, int slot, ItemStack stack) {
        // Stores this stack object itself, so a test that keeps a reference can read the count and
        // damage changes the helper makes to it.
        target.m_150109_().f_35974_.set(slot, stack);
    }

    private static ItemStack slot(ServerPlayer target, int slot) {
        return target.m_150109_().f_35974_.get(slot);
    }

    private static void putInOffhand(ServerPlayer target, ItemStack stack) {
        // Index 0 of the offhand list; the tests read it back through m_21206_.
        target.m_150109_().f_35976_.set(0, stack);
    }

    private static ItemStack bagWith(ItemStack... contents) {
        ItemStack bag = new ItemStack(dialBag);
        ListTag items = new ListTag();
        for (ItemStack stack : contents) {
            // Each content stack is saved into a new CompoundTag and appended to the Items list in
            // argument order.
            items.add(stack.m_41739_(new CompoundTag()));
        }
        bag.m_41784_().m_128365_("Items", items);
        return bag;
    }

    /** The stacks stored in the bag item's tag, read back as the bag keeps them. */
    private static ItemStack storedInBag(ItemStack bag, Item item) {
        // Reads the same Items list that bagWith writes; the first stack of the given item is
        // returned, or the empty stack when none matches, so a used-up entry reads as empty.
        ListTag items = bag.m_41783_().m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(items.m_128728_(i));
            if (stack.m_41720_() == item) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /** Seeds DialHelper's random so that its next conservation roll falls in [low, high). */
    private static void nextConservationRollIn(float low, float high) throws ReflectiveOperationException {
        Field field = DialHelper.class.getDeclaredField("RANDOM");
        field.setAccessible(true);
        Random random = (Random) field.get(null);
        // Tries seeds 0, 1, 2 and so on, using the first one whose first nextFloat lies in [low,
        // high); the loop has no upper bound and returns only on a hit.
        for (long seed = 0; ; seed++) {
            float roll = new Random(seed).nextFloat();
            if (roll >= low && roll < high) {
                // After setSeed, the shared instance gives the same first nextFloat as new
                // Random(seed) did.
                random.setSeed(seed);
                return;
            }
        }
    }

    private static void giveDialStyle(ServerPlayer target) {
        // Sets the Dial fighting style in the player's stats; the conservation tests compare this
        // with a player who lacks it.
        EntityStatsCapability.get(target).orElseThrow().setFightingStyle(ModFightingStyles.DIAL.get());
    }

    @Test
    void goldenDialIsWornDownBeforeAnyRegularDialIsTaken() {
        ItemStack golden = new ItemStack(goldenFlameDial);
        putInSlot(player, 3, golden);
        putInOffhand(player, new ItemStack(flameDial, 2));
        ItemStack bag = bagWith(new ItemStack(flameDial, 2));
        putInSlot(player, 1, bag);

        // The golden flame dial in slot 3 is chosen over the offhand and bag dials.
        assertTrue(DialHelper.tryConsumeDial(player, flameDial));

        // Its count stays 1 while its damage goes from 0 to 1, and the offhand and bag keep 2
        // each.
        assertEquals(1, golden.m_41613_());
        assertEquals(1, golden.m_41773_());
        assertEquals(2, player.m_21206_().m_41613_());
        assertEquals(2, storedInBag(bag, flameDial).m_41613_());
    }

    @Test
    void goldenDialInTheBagIsWornDownInTheBagContents() {
        // The golden dial sits in the bag after two plain flame dials and is still chosen over
        // them.
        ItemStack bag = bagWith(new ItemStack(flameDial, 2), new ItemStack(goldenFlameDial));
        putInSlot(player, 1, bag);

        assertTrue(DialHelper.tryConsumeDial(player, flameDial));

        // The wear is written back into the bag's tag, so the stored golden stack reads damage 1.
        ItemStack golden = storedInBag(bag, goldenFlameDial);
        assertEquals(1, golden.m_41613_());
        assertEquals(1, golden.m_41773_());
        assertEquals(2, storedInBag(bag, flameDial).m_41613_());
    }

    @Test
    void conservationKeepsTheDialForADialStyleUserWhoRollsUnderTheChance() throws ReflectiveOperationException {
        giveDialStyle(player);
        putInSlot(player, 2, new ItemStack(flameDial, 2));
        // A roll below 0.15 keeps the dial for a Dial-style player, so the stack stays at 2.
        nextConservationRollIn(0.0F, 0.15F);

        assertTrue(DialHelper.tryConsumeDial(player, flameDial));
        assertEquals(2, slot(player, 2).m_41613_());

        ServerPlayer noStyle = newPlayer("NoStyle");
        putInSlot(noStyle, 2, new ItemStack(flameDial, 2));
        // The same roll range for a player without the style still takes one dial: 2 becomes 1.
        nextConservationRollIn(0.0F, 0.15F);

        assertTrue(DialHelper.tryConsumeDial(noStyle, flameDial));
        assertEquals(1, slot(noStyle, 2).m_41613_());
    }

    @Test
    void upgradedConservationKeepsTheDialOnRollsTheBaseChanceMisses() throws ReflectiveOperationException {
        giveDialStyle(player);
        putInSlot(player, 2, new ItemStack(flameDial, 3));

        // A roll in [0.15, 0.25) misses the base chance, so 3 drops to 2.
        nextConservationRollIn(0.15F, 0.25F);
        assertTrue(DialHelper.tryConsumeDial(player, flameDial));
        assertEquals(2, slot(player, 2).m_41613_());

        DialHelper.setUpgradedConservation(player, true);
        nextConservationRollIn(0.15F, 0.25F);
        // With upgraded conservation the same roll range keeps the dial, and the count stays at 2.
        assertTrue(DialHelper.tryConsumeDial(player, flameDial));
        assertEquals(2, slot(player, 2).m_41613_());
    }

    @Test
    void dialBagIsEmptiedBeforeTheOffhandAndInventory() {
        ItemStack bag = bagWith(new ItemStack(flameDial, 1));
        putInSlot(player, 1, bag);
        putInOffhand(player, new ItemStack(flameDial, 1));
        putInSlot(player, 5, new ItemStack(flameDial, 1));

        // The bag's only dial is taken ahead of the offhand and slot 5.
        assertTrue(DialHelper.tryConsumeDial(player, flameDial));

        assertTrue(storedInBag(bag, flameDial).m_41619_());
        // The used-up entry is removed from the Items list instead of being kept as an empty
        // stack.
        assertEquals(0, bag.m_41783_().m_128437_("Items", 10).size());
        assertEquals(1, player.m_21206_().m_41613_());
        assertEquals(1, slot(player, 5).m_41613_());
    }

    @Test
    void offhandDialIsTakenBeforeTheInventoryAndAGoldenDialOfAnotherKindIsLeftAlone() {
        ItemStack goldenAxe = new ItemStack(goldenAxeDial);
        putInSlot(player, 3, goldenAxe);
        putInOffhand(player, new ItemStack(flameDial, 1));
        putInSlot(player, 5, new ItemStack(flameDial, 1));

        assertTrue(DialHelper.tryConsumeDial(player, flameDial));

        // The offhand dial goes before the one in slot 5, and the golden axe dial keeps damage 0
        // because it is a different kind.
        assertTrue(player.m_21206_().m_41619_());
        assertEquals(1, slot(player, 5).m_41613_());
        assertEquals(0, goldenAxe.m_41773_());
    }

    @Test
    void inventoryDialIsTakenLastAndWithoutAnyDialNothingIsConsumed() {
        putInSlot(player, 5, new ItemStack(flameDial, 1));

        assertTrue(DialHelper.tryConsumeDial(player, flameDial));
        assertTrue(slot(player, 5).m_41619_());

        // With no flame dial left anywhere, the call returns false.
        assertFalse(DialHelper.tryConsumeDial(player, flameDial));
    }
}
