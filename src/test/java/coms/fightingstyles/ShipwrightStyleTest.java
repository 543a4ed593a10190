/*
 * Tests the Shipwright fighting style by driving a scripted game through the shared GAME, play and
 * summon helpers. Each test calls start, which resets the game, restores the flat world and picks
 * the style, and then issues command lines. The tests check the results through the level's
 * blocks, offhand and inventory counts, the output text and the entities. The helpers below read
 * those values. cleanUp runs after every test and puts the world and the player back, so tests
 * never see each other's blocks.
 */
package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static coms.fightingstyles.StartTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.api.ShipwrightBuildingData;
import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.UpgradedBoatData;
import coms.fightingstyles.entities.projectiles.ShipwrightBlockProjectile;
import coms.fightingstyles.init.ModBlocks;
import coms.fightingstyles.tileentity.ShipwrightMarkerTileEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The first group of tests uses each ability or item once and checks what it produced; the second
 * group checks the refusals those abilities rely on.
 */
public class ShipwrightStyleTest {

    /** A fresh Shipwright player on the flat world, then the lines. */
    private static String start(String... lines) {
        play("reset");
        flatWorld();
        play("style shipwright");
        return play(lines);
    }

    /** 'reset' keeps the blocks: the flat world comes back by hand. */
    private static void flatWorld() {
        // The positions are copied first so the map can change while the loop sets blocks. Each
        // recorded position goes back to STONE below y 0 and to f_50016_ from y 0 up.
        List.copyOf(GAME.level.getChangedBlocks().keySet())
                .forEach(pos -> GAME.level.m_7731_(pos, (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.f_50016_).m_49966_(), 3));
    }

    /** Leaves no blocks, and no Badger bonus ('reset' would leave it on the player): no axe in hand for a tick takes it off. */
    @AfterEach
    void cleanUp() {
        // The feather replaces any axe in the main hand before the tick, and only then does reset
        // run.
        play("give minecraft:feather 1 hand", "tick", "reset");
        flatWorld();
    }

    /**
     * Reads the block of the state at that position through m_8055_ and m_60734_.
     */
    private static Block block(int x, int y, int z) {
        return GAME.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /**
     * The m_41613_ value of the player's offhand stack, which the block-using jobs draw from.
     */
    private static int offhand() {
        return GAME.player.m_21206_().m_41613_();
    }

    /**
     * m_21233_ less m_21223_, which starts at zero for a freshly prepared zombie and grows as it
     * is hit.
     */
    private static float lost(LivingEntity entity) {
        return entity.m_21233_() - entity.m_21223_();
    }

    private static Boat boat() {
        // Takes the first Boat among all entities. orElseThrow fails the test when there is none.
        return (Boat) GAME.level.getAllEntities().stream().filter(e -> e instanceof Boat).findFirst().orElseThrow();
    }

    private static LivingEntity sturdyZombie(double x, double z) {
        // The attribute f_22276_ gets base 100 and m_21153_ is given 100, so lost() is measured
        // against 100.
        LivingEntity zombie = summon("minecraft:zombie", x, 0, z);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        zombie.m_21153_(100.0F);
        return zombie;
    }

    // ---- the jobs ----

    @Test
    void wallStairsAndFloorBuildEightByEightFromTheOffhandBlocks() {
        start("give minecraft:oak_planks 64 offhand", "ability shipwright_wall", "use shipwright_wall");
        assertTrue(block(-3, 0, 1) == Blocks.OAK_PLANKS && block(4, 7, 1) == Blocks.OAK_PLANKS);
        assertTrue(block(5, 0, 1) == Blocks.f_50016_ && block(0, 8, 1) == Blocks.f_50016_);
        // The wall leaves 38 of 64, so it takes 26 blocks. The stairs then go from 38 to 12, and
        // the floor takes a fresh 64 stone down to 38: each job takes 26.
        assertEquals(38, offhand());
        play("ability shipwright_stairs", "tp 20.5 0 0.5", "use shipwright_stairs");
        assertTrue(block(17, 0, 1) == Blocks.OAK_PLANKS && block(24, 7, 8) == Blocks.OAK_PLANKS && block(16, 0, 1) == Blocks.f_50016_);
        // The floor of the stairs' first step stays f_50016_ even though the corners around it are
        // planks.
        assertEquals(Blocks.f_50016_, block(20, 1, 1));
        assertEquals(12, offhand());
        play("ability shipwright_floor", "give minecraft:stone 64 offhand", "tp 40.5 5 0.5", "use shipwright_floor");
        assertTrue(block(36, 4, -4) == Blocks.STONE && block(43, 4, 3) == Blocks.STONE && block(44, 4, 0) == Blocks.f_50016_);
        assertEquals(38, offhand());
    }

    @Test
    void fullBoxBoxesInTheTargetLookedAt() {
        start("give minecraft:stone 64 offhand", "ability shipwright_full_box");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 4.5);
        // The target is chosen by entity id, so the box centres on the zombie at 0.5 0 4.5.
        String out = play("look " + zombie.m_19879_(), "use shipwright_full_box");
        assertTrue(out.contains("used fightingstyles:shipwright_full_box"), out);
        // Only the cell at 0 1 4 is left f_50016_ in the 3x3x3 cube around the zombie. The other
        // 26 cells are stone, which matches 64 less 38.
        for (int x = -1; x <= 1; x++)
            for (int y = 0; y <= 2; y++)
                for (int z = 3; z <= 5; z++)
                    assertEquals(x == 0 && y == 1 && z == 4 ? Blocks.f_50016_ : Blocks.STONE, block(x, y, z), x + " " + y + " " + z);
        assertEquals(38, offhand());
    }

    @Test
    void blockBarrageThrowsAnOffhandBlockAndTheArmCannonSixtyFour() {
        start("give minecraft:stone 64 offhand", "ability shipwright_block_barrage");
        LivingEntity zombie = sturdyZombie(0.5, 6.5);
        // One tick lets the thrown projectile appear before the check. The 8 further ticks of the
        // next play call let it reach the zombie six blocks away.
        play("look 0.5 1.5 6.5", "use shipwright_block_barrage", "tick");
        assertTrue(GAME.level.getAllEntities().stream().anyMatch(e -> e instanceof ShipwrightBlockProjectile p && p.getBlock() == Blocks.STONE));
        play("tick 8");
        assertEquals(7.5F, lost(zombie), 1.0E-4F);
        // One throw costs exactly one block from the offhand.
        assertEquals(63, offhand());
        // A new zombie takes its place so the arm-cannon damage is counted from zero.
        zombie.m_146870_();
        zombie = sturdyZombie(0.5, 6.5);
        String out = play("give minecraft:stone 64 offhand", "mode shipwright_block_barrage arm_cannon", "use shipwright_block_barrage", "tick 8", "state");
        // The window 43.2 to 64.8 is 54 give or take 20 percent. The arm cannon also empties the
        // offhand and starts the cooldown.
        assertTrue(lost(zombie) >= 43.2F && lost(zombie) <= 64.8F, out);
        assertTrue(GAME.player.m_21206_().m_41619_() && out.contains("shipwright_block_barrage (cooldown"), out);
    }

    @Test
    void axeEaterSlashCutsThroughBlocks() {
        start("give minecraft:stone 64 offhand", "ability shipwright_wall", "use shipwright_wall");
        // The player stands at z -5.5, behind the wall at z 1, and aims at its block at height 1.
        String out = play("give minecraft:iron_axe 1 hand", "ability shipwright_axe_eater", "tp 0.5 0 -5.5", "look 0.5 1 1.5",
                "use shipwright_axe_eater", "tick 5", "state");
        assertEquals(Blocks.f_50016_, block(0, 1, 1), out);
        // The block at height 6 in the same column stays stone, so the cut does not clear the
        // whole column.
        assertEquals(Blocks.STONE, block(0, 6, 1), out);
        assertTrue(out.contains("shipwright_axe_eater (cooldown"), out);
    }

    @Test
    void axeSwingSlashesInAllDirectionsForThreeSeconds() {
        start("give minecraft:iron_axe 1 hand", "ability shipwright_axe_swing");
        // Each of the three zombies stands 4 blocks from the origin on a different side.
        LivingEntity east = sturdyZombie(4.5, 0.5);
        LivingEntity west = sturdyZombie(-3.5, 0.5);
        LivingEntity north = sturdyZombie(0.5, -3.5);
        String out = play("use shipwright_axe_swing", "tick 30", "state");
        assertTrue(out.contains("shipwright_axe_swing (active)"), out);
        assertTrue(lost(east) > 0 && lost(west) > 0 && lost(north) > 0, out);
        // After 30 and then 31 ticks, 61 in all, the three-second swing has ended and is in
        // cooldown.
        assertTrue(play("tick 31", "state").contains("shipwright_axe_swing (cooldown"));
    }

    @Test
    void slashRampageSprintsThreeSecondsHurtingWhatItMeets() {
        start("give minecraft:iron_axe 1 hand", "ability shipwright_slash_rampage", "look 0.5 1 10.5");
        LivingEntity zombie = sturdyZombie(0.5, 6.5);
        String out = play("use shipwright_slash_rampage", "tick 10", "state");
        // The zombie stands 6 blocks ahead along the sprint line and is hit during the first 10
        // ticks.
        assertEquals(43.2F, lost(zombie), 1.0E-3F);
        assertTrue(GAME.player.m_20189_() > 10.0 && out.contains("shipwright_slash_rampage (active)"), out);
        // The cooldown shows after 70 ticks, past the 60 of three seconds.
        assertTrue(play("tick 60", "state").contains("shipwright_slash_rampage (cooldown"));
    }

    @Test
    void shipUpgradeRaisesANearbyBoatForPlanksAndLogs() {
        start("ability shipwright_ship_upgrade", "give minecraft:oak_planks 64", "give minecraft:oak_log 32", "summon minecraft:boat 2.5 0 0.5");
        Boat boat = boat();
        String out = play("use shipwright_ship_upgrade");
        assertTrue(out.contains("Boat upgraded to Level I! (+10% speed)"), out);
        assertEquals(1, UpgradedBoatData.getUpgradeLevel(boat));
        assertEquals(32, ShipwrightHelper.countItem(GAME.player, Items.OAK_PLANKS));
        assertEquals(16, ShipwrightHelper.countItem(GAME.player, Items.OAK_LOG));
    }

    @Test
    void upgradedBoatItemsCarryTheirLevelIntoTooltipAndBoat() {
        String out = start("give fightingstyles:upgraded_oak_boat 1 hand", "tooltip");
        assertTrue(out.contains("tooltip: Upgraded Oak Boat [Mk I]") && out.contains("Speed Bonus: §a+10%"), out);
        // Using the item while looking at the ground places a boat that keeps level 1 and takes
        // the item from the hand.
        play("look 0.5 0 3.5", "useitem");
        assertEquals(1, UpgradedBoatData.getUpgradeLevel(boat()));
        assertTrue(GAME.player.m_21205_().m_41619_());
        // A plain oak boat with the NBT BoatUpgradeLevel 3 gets the same upgrade tooltip as the
        // mod's own boat.
        out = play("give minecraft:oak_boat 1 hand", "nbt BoatUpgradeLevel 3", "tooltip");
        assertTrue(out.contains("Shipwright Upgraded III") && out.contains("+40%") && out.contains("Next Level: +70%"), out);
    }

    @Test
    void markersLinkOnClickAndUnlinkOnSneakClick() {
        // Both markers go on the ground, and clicking the first one links it to the second.
        // Corners 2 0 2 and 4 2 4 span three blocks each way, counting both ends.
        String out = start("give fightingstyles:shipwright_marker 2 hand", "useon 2 -1 2", "useon 4 2 4", "useon 2 0 2");
        assertTrue(out.contains("Markers linked! Area: 3x3x3"), out);
        ShipwrightMarkerTileEntity first = (ShipwrightMarkerTileEntity) GAME.level.m_7702_(new BlockPos(2, 0, 2));
        ShipwrightMarkerTileEntity second = (ShipwrightMarkerTileEntity) GAME.level.m_7702_(new BlockPos(4, 2, 4));
        assertEquals(new BlockPos(4, 2, 4), first.getLinkedMarkerPos());
        assertEquals(new BlockPos(2, 0, 2), second.getLinkedMarkerPos());
        // A click while sneaking on either marker clears the link on both of them.
        out = play("sneak on", "useon 2 0 2");
        assertTrue(out.contains("Markers unlinked"), out);
        assertFalse(first.hasLinkedMarker() || second.hasLinkedMarker());
    }

    /** A stone pillar at 3 0..2 3 between markers at 2 0 2 and 4 2 4, linked, saved by Building Save. */
    private static String savePillar() {
        start("give minecraft:stone 3 hand", "useon 3 -1 3", "useon 3 0 3", "useon 3 1 3",
                "give fightingstyles:shipwright_marker 2 hand", "useon 2 -1 2", "useon 4 2 4", "useon 2 0 2");
        // The look aims at the first marker at 2 0 2 before the ability is used.
        return play("ability shipwright_building_save", "look 2.5 0.5 2.5", "use shipwright_building_save");
    }

    @Test
    void buildingSaveKeepsTheAreaBetweenLinkedMarkersAndItsMaterials() {
        String out = savePillar();
        assertTrue(out.contains("Build saved."), out);
        CompoundTag data = ShipwrightBuildingData.getData(GAME.player);
        assertEquals(new BlockPos(2, 0, 2), ShipwrightBuildingData.getPos(data, "origin"));
        assertEquals(new BlockPos(3, 3, 3), ShipwrightBuildingData.getPos(data, "size"));
        List<String> materials = new ArrayList<>();
        // Each requirement tag is turned into "id count" so a single string can be checked.
        ShipwrightBuildingData.getRequirements(data).forEach(tag -> materials.add(((CompoundTag) tag).m_128461_("id") + " " + ((CompoundTag) tag).m_128451_("count")));
        assertTrue(materials.contains("minecraft:stone 3"), materials.toString());
        assertTrue(block(2, 0, 2) == Blocks.f_50016_ && block(4, 2, 4) == Blocks.f_50016_, "the markers go");
    }

    @Test
    void buildingRepairRebuildsTheSavedBuildInEachModeForItsMaterials() {
        savePillar();
        // Two of the three pillar blocks are mined. The player holds no stone and no marker at
        // this point, so the first repair is refused.
        play("mine 3 1 3", "mine 3 2 3", "ability shipwright_building_repair");
        String out = play("use shipwright_building_repair");
        assertTrue(out.contains("not_enough_materials") && block(3, 1, 3) == Blocks.f_50016_, out);
        out = play("give minecraft:stone 9", "give fightingstyles:shipwright_marker 6", "use shipwright_building_repair");
        assertTrue(out.contains("Build repaired.") && block(3, 1, 3) == Blocks.STONE && block(3, 2, 3) == Blocks.STONE, out);
        // 9 less 6 means the repair took the full saved 3 stone, not just the 2 that were missing.
        // place_anywhere then takes 3 more and repair_selection the last 3, which leaves 0.
        assertEquals(6, ShipwrightHelper.countItem(GAME.player, Items.STONE));
        // The saved origin goes to the looked-at block 0 0 -3. The pillar's offset of 1 1 from the
        // saved origin 2 2 puts it at x 1, z -2.
        play("tick 440", "mode shipwright_building_repair place_anywhere", "look 0.5 0 -2.5", "use shipwright_building_repair");
        assertEquals(Blocks.STONE, block(1, 2, -2));
        // The sneaking uses set corners at 6 0 -4 and 8 0 -4. The plain use rebuilds with the
        // pillar one block in from the lower corner, at 7 -3.
        out = play("tick 440", "mode shipwright_building_repair repair_selection", "sneak on", "look 6.5 0 -3.5", "use shipwright_building_repair",
                "look 8.5 0 -3.5", "use shipwright_building_repair", "sneak off", "use shipwright_building_repair");
        assertTrue(out.contains("First corner set.") && out.contains("Second corner set."), out);
        assertEquals(Blocks.STONE, block(7, 1, -3), out);
        assertEquals(0, ShipwrightHelper.countItem(GAME.player, Items.STONE));
        // "lost_build" is written under "template" in the player's data through m_128359_, so the
        // next repair cannot load the build.
        ShipwrightBuildingData.getData(GAME.player).m_128359_("template", "lost_build");
        out = play("give minecraft:stone 3", "give fightingstyles:shipwright_marker 2", "tick 440", "mode shipwright_building_repair place_anywhere",
                "use shipwright_building_repair");
        assertTrue(out.contains("No saved build found."), out);
        assertEquals(3, ShipwrightHelper.countItem(GAME.player, Items.STONE), "a build that doesn't load takes no materials");
    }

    @Test
    void badgerMakesAxesHitHarderAndSwingFasterForAShipwright() {
        start("give minecraft:iron_axe 1 hand", "tick");
        // (1.0 + 8.0) × 1.25 = 11.25 attack, and the next line expects (4.0 − 3.1) × 1.5 = 1.35.
        assertEquals((1.0 + 8.0) * 1.25, GAME.player.m_21133_(Attributes.f_22281_), 1.0E-6);
        assertEquals((4.0 - 3.1) * 1.5, GAME.player.m_21133_(Attributes.f_22283_), 1.0E-6);
        LivingEntity zombie = sturdyZombie(0.5, 2.5);
        play("attack " + zombie.m_19879_());
        // A single hit takes the full 11.25 from the zombie.
        assertEquals(11.25F, lost(zombie), 1.0E-4F);
        play("give minecraft:iron_sword 1 hand", "tick");
        assertEquals(1.0 + 5.0, GAME.player.m_21133_(Attributes.f_22281_), 1.0E-6, "no bonus without an axe");
    }

    @Test
    void yieldTakesTenTicksAPointOfWeaponDamageOffShipwrightCooldowns() {
        start("give minecraft:stone 64 offhand", "ability shipwright_wall", "use shipwright_wall", "give minecraft:iron_axe 1 hand", "tick");
        LivingEntity zombie = sturdyZombie(0.5, -1.5);
        String out = play("look " + zombie.m_19879_(), "attack " + zombie.m_19879_(), "state");
        // The expected 63 is written as 175 less 112. 112 is ten ticks for each of the 11.25
        // points the same boosted axe dealt in the Badger test, with 112.5 cut down to whole
        // ticks.
        assertTrue(out.contains("shipwright_wall (cooldown " + (175 - 112) + ")"), out);
    }

    // ---- the rules they rest on ----

    @Test
    void axeAbilitiesNeedAnAxe() {
        String out = start("give minecraft:iron_sword 1 hand", "ability shipwright_axe_eater", "ability shipwright_axe_swing",
                "ability shipwright_slash_rampage", "use shipwright_axe_eater", "use shipwright_axe_swing", "use shipwright_slash_rampage");
        // The limit of -1 keeps trailing empty parts, so a match at the very end still counts. 3
        // means each ability was refused once.
        assertEquals(3, out.split("You need an axe to use this ability!", -1).length - 1, out);
        assertFalse(out.contains("used fightingstyles"), out);
    }

    @Test
    void shipUpgradeNeedsABoatWithinFiveBlocksTheMaterialsAndARoomForALevel() {
        // The boat 7 blocks out along x is out of reach, so the nearby-boat check fails first.
        String out = start("ability shipwright_ship_upgrade", "summon minecraft:boat 7.5 0 0.5", "use shipwright_ship_upgrade");
        assertTrue(out.contains("No boat nearby!"), out);
        play("summon minecraft:boat 3.5 0 0.5", "give minecraft:oak_planks 31", "give minecraft:oak_log 16");
        assertTrue(play("use shipwright_ship_upgrade").contains("not_enough_materials"));
        // Only the boat at 3.5 has x below 5, so only that boat is raised to MAX_LEVEL and the far
        // boat is left as it is.
        GAME.level.getAllEntities().stream().filter(e -> e instanceof Boat && e.m_20185_() < 5)
                .forEach(near -> UpgradedBoatData.setUpgradeLevel((Boat) near, UpgradedBoatData.MAX_LEVEL));
        // The one extra plank makes the materials enough, so the maximum level is the only reason
        // left for refusal.
        out = play("give minecraft:oak_planks 1", "use shipwright_ship_upgrade");
        assertTrue(out.contains("already at maximum upgrade level") && out.contains("did not use"), out);
    }

    @Test
    void buildingSaveNeedsALinkedMarkerAndAnAreaOfAtMost32768Blocks() {
        String out = start("give fightingstyles:shipwright_marker 2 hand", "useon 2 -1 2", "ability shipwright_building_save",
                "look 2.5 0.5 2.5", "use shipwright_building_save");
        assertTrue(out.contains("Markers are not linked!"), out);
        out = play("useon 42 20 42", "useon 2 0 2", "use shipwright_building_save");
        // Corners 2 0 2 and 42 20 42 give 41 × 21 × 41 = 35301 blocks, which is over the 32768
        // limit.
        assertTrue(out.contains("Area: 41x21x41") && out.contains("Build area is too large!"), out);
        assertEquals(ModBlocks.SHIPWRIGHT_MARKER.get(), block(2, 0, 2), "nothing saved, the markers stay");
        // The refused save writes no template name, so m_128461_ reads it back empty.
        assertTrue(ShipwrightBuildingData.getData(GAME.player).m_128461_("template").isEmpty());
    }
}
