/*
 * Tests that play the Dial style through StartTest script lines, checking health, status effects,
 * positions, inventory counts, item wear and the "state" output. Helpers reset the player into the
 * style, steer DialHelper's random conservation roll through reflection, count items across the
 * whole inventory, and read attack damage and health. The sections cover the dial abilities,
 * golden dials, the Dial Bag, and the rules that refuse an ability without its dial or for another
 * style.
 */
package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static coms.fightingstyles.StartTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.api.DialHelper;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** The Dial style's jobs, played from the start as a player would. */
class DialStyleTest {

    /** A fresh player of the Dial style standing on the ground (no longer hurt-immune), then the lines; gives what they printed. */
    private static String dial(String... lines) {
        // The 20 ticks let the hurt immunity from the reset pass before the style is set.
        play("reset", "tick 20", "style dial");
        return play(lines);
    }

    /** DialHelper's next conservation roll falls in [low, high): a kept dial (under the chance) or a consumed one. */
    private static void roll(float low, float high) throws ReflectiveOperationException {
        // The roll is steered by reseeding the private static RANDOM held by DialHelper, which
        // only works if that field exists under that exact name.
        Field field = DialHelper.class.getDeclaredField("RANDOM");
        field.setAccessible(true);
        long seed = 0;
        // This searches for the smallest seed whose first nextFloat lies in the range; a fresh
        // Random per check tests only that first value, and the shared RANDOM is then reseeded so
        // its next roll matches.
        while (new Random(seed).nextFloat() < low || new Random(seed).nextFloat() >= high) {
            seed++;
        }
        ((Random) field.get(null)).setSeed(seed);
    }

    private static void consumedRoll() throws ReflectiveOperationException {
        // This assumes a roll below 0.25 keeps the dial, so any value from 0.25 up consumes it.
        roll(0.25F, 1.0F);
    }

    private static int count(String item) {
        Item wanted = ForgeRegistries.ITEMS.getValue(new ResourceLocation(item));
        Inventory inventory = GAME.player.m_150109_();
        int count = 0;
        // Every inventory slot is summed, so stacks split across slots count together.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            count += stack.m_41720_() == wanted ? stack.m_41613_() : 0;
        }
        return count;
    }

    /** The player's bare attack damage. */
    private static float fist() {
        // This is the attribute value, and the damage checks below compare against it.
        return (float) GAME.player.m_21133_(Attributes.f_22281_);
    }

    private static float health() {
        return GAME.player.m_21223_();
    }

    // ---- the jobs ----

    @Test
    void eisenShieldAbsorbsHitsUntilItBreaks() throws ReflectiveOperationException {
        dial("give mineminenomi:eisen_dial 1", "ability eisen_shield");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        // The roll is forced to consume the dial, which is why the count below must be 0.
        consumedRoll();
        String out = play("use eisen_shield");
        assertTrue(out.contains("used fightingstyles:eisen_shield"), out);
        assertEquals(0, count("mineminenomi:eisen_dial"));
        // Each of the five hits comes 11 ticks apart, past hurt immunity, and the shield absorbs
        // all of them.
        for (int hit = 0; hit < 5; hit++) {
            play("tick 11", "hurtby " + zombie.m_19879_());
        }
        assertEquals(20.0F, health());
        out = play("state");
        // The cooldown shown after the fifth hit means the shield broke, so the sixth hit hurts.
        assertTrue(out.contains("eisen_shield (cooldown"), out);
        play("tick 11", "hurtby " + zombie.m_19879_());
        assertTrue(health() < 20.0F);
    }

    @Test
    void flameWaveBurnsAndHurtsWhatItsConeCatches() throws ReflectiveOperationException {
        // Two dials are given so that one remains after the forced consumption.
        dial("give mineminenomi:flame_dial 2", "ability flame_wave", "look 0.5 1 10");
        LivingEntity ahead = summon("minecraft:zombie", 0.5, 0, 4.5);
        LivingEntity behind = summon("minecraft:zombie", 0.5, 0, -3.5);
        consumedRoll();
        play("use flame_wave", "tick 2");
        assertTrue(ahead.m_21223_() < 20.0F && ahead.m_20094_() > 0);
        assertEquals(20.0F, behind.m_21223_());
        assertEquals(1, count("mineminenomi:flame_dial"));
        // The cooldown must still show after 140 ticks.
        assertTrue(play("tick 140", "state").contains("flame_wave (cooldown"));
    }

    @Test
    void flashDialBlastBlindsWhatIsWithinTwelveBlocks() {
        dial("give mineminenomi:flash_dial 1", "ability flash_dial_blast");
        LivingEntity near = summon("minecraft:zombie", 0.5, 0, 5.5);
        // The zombies stand 5 and 15 blocks away, on either side of the twelve-block reach.
        LivingEntity far = summon("minecraft:zombie", 0.5, 0, 15.5);
        play("use flash_dial_blast");
        assertTrue(near.m_21023_(MobEffects.f_19610_));
        // The user must not blind themselves either.
        assertFalse(far.m_21023_(MobEffects.f_19610_) || GAME.player.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void impactFistHitConsumesADialAndKnocksBack() throws ReflectiveOperationException {
        dial("give mineminenomi:impact_dial 2", "ability impact_fist", "use impact_fist");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 2.5);
        consumedRoll();
        play("look " + zombie.m_19879_(), "attack " + zombie.m_19879_());
        // The damage is 12 times the 1.1 bonus for holding a dial, so 13.2 is lost and 6.8 health
        // remains.
        assertEquals(20.0F - 12.0F * 1.1F, zombie.m_21223_(), 0.01F);
        assertTrue(zombie.m_20184_().f_82481_ > 1.0);
        assertEquals(1, count("mineminenomi:impact_dial"));
        // The user takes 0.6 back, leaving 19.4 health.
        assertEquals(19.4F, health(), 0.01F);
    }

    @Test
    void impactFistSlamsTheAreaWhenAirborne() throws ReflectiveOperationException {
        dial("give mineminenomi:impact_dial 1", "ability impact_fist", "use impact_fist");
        LivingEntity target = summon("minecraft:zombie", 0.5, 0, 2.5);
        LivingEntity aside = summon("minecraft:zombie", 2.5, 0, 0.5);
        consumedRoll();
        // Teleporting to y 1.5 and ticking once makes the player airborne for the slam.
        play("tp 0.5 1.5 0.5", "tick", "look " + target.m_19879_(), "attack " + target.m_19879_());
        assertEquals(20.0F - 18.0F, target.m_21223_(), 0.01F);
        // The zombie 2 blocks to the side takes 9, half of the 18 dealt to the target.
        assertEquals(20.0F - 9.0F, aside.m_21223_(), 0.01F);
        assertTrue(aside.m_20184_().f_82479_ > 1.0);
    }

    @Test
    void breathBurstLaunchesKnocksAwayAndSparesTheFall() throws ReflectiveOperationException {
        dial("give mineminenomi:breath_dial 1", "ability breath_burst", "look 0.5 1.62 10");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 2.5);
        consumedRoll();
        play("use breath_burst", "tick 3");
        // The burst lifts the player above y 2 and pushes the zombie past z 3.
        assertTrue(GAME.player.m_20186_() > 2.0 && zombie.m_20189_() > 3.0);
        assertEquals(0, count("mineminenomi:breath_dial"));
        play("tick 80");
        // After 80 ticks the player is back on y 0 with no fall damage.
        assertEquals(0.0, GAME.player.m_20186_(), 0.01);
        assertEquals(20.0F, health());
        // A later fall from y 8 hurts, so the fall protection has ended by then.
        play("tick 20", "tp 0.5 8 0.5", "tick 40");
        assertTrue(health() < 20.0F);
    }

    @Test
    void axeSlashFiresAnAirBladeThatHurtsWhatItMeets() {
        dial("give mineminenomi:axe_dial 1", "ability axe_slash", "look 0.5 1.27 20");
        LivingEntity inPath = summon("minecraft:zombie", 0.5, 0, 6.5);
        LivingEntity aside = summon("minecraft:zombie", 4.5, 0, 6.5);
        play("use axe_slash", "tick 8");
        assertTrue(inPath.m_21223_() < 20.0F);
        assertEquals(20.0F, aside.m_21223_());
        // The dial count remains 1 after the slash.
        assertEquals(1, count("mineminenomi:axe_dial"));
    }

    @Test
    void milkyRoadShootsACloudOrSurfsWhenSneakingAndKeepsTheDial() {
        // Without sneaking, the ability fires a cloud projectile and starts the cooldown.
        String out = dial("give mineminenomi:milky_dial 1", "ability milky_road", "use milky_road", "tick", "state");
        assertTrue(out.contains("milky_dial_projectile") && out.contains("milky_road (cooldown"), out);
        // Sneaking makes the same ability carry the player forward and up instead of firing.
        dial("give mineminenomi:milky_dial 1", "ability milky_road", "sneak on", "tick", "look 0.5 3 10", "use milky_road", "tick 10");
        assertTrue(GAME.player.m_20189_() > 5.0 && GAME.player.m_20186_() > 0.5);
        assertTrue(play("state").contains("milky_dial_projectile"));
        // A second use during the surf starts the cooldown, and the dial is kept.
        assertTrue(play("use milky_road", "state").contains("milky_road (cooldown"));
        assertEquals(1, count("mineminenomi:milky_dial"));
    }

    @Test
    void milkyRoadSurfLeavesCloudThatHoldsThePlayerUp() {
        // The second use ends the surf high up, and after 40 ticks the player must stand on the
        // cloud above y 5.
        dial("give mineminenomi:milky_dial 1", "ability milky_road", "sneak on", "tick", "look 0.5 30 1", "use milky_road", "tick 10",
                "use milky_road", "tick 40");
        assertTrue(GAME.player.m_20186_() > 5.0 && GAME.player.m_20096_());
    }

    @Test
    void flameManipulationCombustionBlastsWhereItLandsAndWearsTheGoldenDial() {
        dial("give fightingstyles:golden_flame_dial 1 hand", "ability flame_manipulation", "look 0.5 0 6.5");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 6.5);
        String out = play("use flame_manipulation", "inspect hand", "state");
        assertTrue(zombie.m_21223_() <= 0.0F && zombie.m_20094_() > 0, out);
        // One combustion adds 1 wear to the golden dial and sets a cooldown of 100.
        assertTrue(out.contains("golden_flame_dial {Damage:1}") && out.contains("flame_manipulation (cooldown 100)"), out);
    }

    @Test
    void flameManipulationBeamBurnsAlongItsLine() {
        dial("give fightingstyles:golden_flame_dial 1", "ability flame_manipulation", "mode flame_manipulation beam");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 6.5);
        String out = play("look " + zombie.m_19879_(), "use flame_manipulation", "tick", "state");
        assertTrue(out.contains("flame_beam") && zombie.m_21223_() < 20.0F && zombie.m_20094_() > 0, out);
        out = play("tick 60", "state");
        // After 60 ticks the beam entity is gone and the cooldown is running.
        assertTrue(!out.contains("flame_beam") && out.contains("flame_manipulation (cooldown"), out);
    }

    @Test
    void flameManipulationSnapStrikesTheTargetInSight() {
        dial("give fightingstyles:golden_flame_dial 1 hand", "ability flame_manipulation", "mode flame_manipulation snap");
        // With no target in sight, the use reports so.
        assertTrue(play("use flame_manipulation").contains("No target in sight!"));
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 6.5);
        play("look " + zombie.m_19879_(), "use flame_manipulation");
        assertTrue(zombie.m_21223_() <= 0.0F && zombie.m_20094_() > 0);
        // The golden dial reads 2 wear after both uses.
        assertEquals(2, GAME.player.m_21205_().m_41773_());
    }

    @Test
    void holdingADialAddsTenPercentDamage() {
        dial();
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        // The 20 ticks let the zombie's hurt immunity pass before the second hit.
        play("attack " + zombie.m_19879_(), "tick 20");
        assertEquals(20.0F - fist(), zombie.m_21223_(), 0.01F);
        play("give mineminenomi:reject_dial 1 offhand", "attack " + zombie.m_19879_());
        // The second hit deals fist times 1.1; with a fist of 1, health goes from 20 to 19 and
        // then to 17.9.
        assertEquals(20.0F - fist() - fist() * 1.1F, zombie.m_21223_(), 0.01F);
    }

    // ---- golden dials ----

    @Test
    void goldenDialIsPlacedOnlyWhenSneakingAndTheBlockKeepsItsWear() {
        play("reset", "tick 20", "give fightingstyles:golden_eisen_dial 1 hand", "nbt Damage 7");
        // Without sneaking the use passes and nothing is placed.
        assertTrue(play("useon 2 -1 2").contains("PASS"));
        // The placed block must carry Damage 7, and the item dropped by mining it must carry 7
        // again.
        String out = play("sneak on", "useon 2 -1 2", "inspect 2 0 2", "mine 2 0 2", "state");
        assertTrue(out.contains("block: fightingstyles:golden_eisen_dial {Damage:7}"), out);
        assertTrue(play("inspect nearest").contains("item 1 golden_eisen_dial {Damage:7}"));
    }

    @Test
    void goldenAxeDialFiresASlashThenWaitsItsCooldown() {
        play("reset", "tick 20", "give fightingstyles:golden_axe_dial 1 hand");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 5.5);
        play("look 0.5 1.27 10", "useitem", "tick 5");
        assertTrue(zombie.m_21223_() < 20.0F);
        // A second use is refused while the cooldown runs, and the first use added 1 wear.
        assertTrue(play("useitem").contains("on cooldown"));
        assertEquals(1, GAME.player.m_21205_().m_41773_());
    }

    @Test
    void goldenRejectDialHitFellsTheTargetAndLeavesTheUserNearDeath() {
        play("reset", "tick 20", "give fightingstyles:golden_reject_dial 1 hand");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        play("attack " + zombie.m_19879_());
        assertFalse(zombie.m_6084_());
        assertEquals(1.0F, health(), 0.01F);
        // The user is left at 1 health with the effect, and the held item is on cooldown.
        assertTrue(GAME.player.m_21023_(MobEffects.f_19613_) && GAME.player.m_36335_().m_41519_(GAME.player.m_21205_().m_41720_()));

        // a wounded Dial user is left near death too, not killed
        dial("give fightingstyles:golden_reject_dial 1 hand");
        // A user starting at 10 health also ends at 1, not dead.
        GAME.player.m_21153_(10.0F);
        play("attack " + summon("minecraft:zombie", 0.5, 0, 1.5).m_19879_());
        assertEquals(1.0F, health(), 0.01F);
    }

    // ---- the Dial Bag ----

    @Test
    void dialBagTakesOnlyDialsKeepsThemAndFeedsTheAbilities() throws ReflectiveOperationException {
        // Both dial stacks merge into slot 0 of the bag, and the iron ingot is refused and stays
        // in the inventory.
        String out = dial("give fightingstyles:dial_bag 1 hand", "give mineminenomi:flash_dial 2", "give minecraft:iron_ingot 1",
                "sneak on", "tick", "useitem", "click 37 shift", "click 38 shift", "close", "sneak off", "inspect hand");
        assertTrue(out.contains("hand: 1 dial_bag {Items:[{Slot:0,id:\"mineminenomi:flash_dial\",Count:2}]}"), out);
        assertEquals(1, count("minecraft:iron_ingot"));
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 3.5);
        consumedRoll();
        out = play("ability flash_dial_blast", "use flash_dial_blast", "inspect hand");
        // The ability draws its dial from the bag, dropping that slot from 2 to 1.
        assertTrue(zombie.m_21023_(MobEffects.f_19610_) && out.contains("flash_dial\",Count:1}"), out);
    }

    @Test
    void dialBagKeepsEachDialInItsSlotWhenAnotherIsUsed() throws ReflectiveOperationException {
        // Three dials fill slots 0 to 2; flash and impact are then used, and the impact dial is
        // consumed on the hit.
        dial("give fightingstyles:dial_bag 1 hand", "give mineminenomi:impact_dial 1", "give mineminenomi:eisen_dial 1",
                "give fightingstyles:golden_flash_dial 1", "sneak on", "tick", "useitem", "click 37 shift", "click 38 shift", "click 39 shift",
                "close", "sneak off", "ability flash_dial_blast", "ability impact_fist", "use flash_dial_blast", "use impact_fist");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 2.5);
        consumedRoll();
        play("look " + zombie.m_19879_(), "attack " + zombie.m_19879_());
        String out = play("sneak on", "useitem");
        // Slots 1 and 2 keep their dials, which shows the remaining dials are not shifted down
        // after slot 0 empties.
        assertTrue(out.contains("1: 1 eisen_dial, 2: 1 golden_flash_dial,"), out);
    }

    @Test
    void dialBagWornAsACharmFeedsTheAbilitiesWhereAStoneIsRefused() {
        String out = dial("give minecraft:stone 1 hand", "curio charm", "give fightingstyles:dial_bag 1 hand", "give mineminenomi:flash_dial 1",
                "sneak on", "tick", "useitem", "click 37 shift", "close", "sneak off", "curio charm", "ability flash_dial_blast");
        // The charm slot refuses a stone but accepts the bag, and the bag worn there supplies the
        // flash dial.
        assertTrue(out.contains("refused by the charm curio slot: 1 stone") && out.contains("worn in the charm curio slot: 1 dial_bag"), out);
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 3.5);
        play("use flash_dial_blast");
        assertTrue(zombie.m_21023_(MobEffects.f_19610_));
    }

    // ---- the rules they rest on ----

    @Test
    void withoutItsDialAnAbilityIsNotUsed() {
        // A golden axe dial does not count as the dial that flash_dial_blast needs.
        String out = dial("give fightingstyles:golden_axe_dial 1", "ability flash_dial_blast", "use flash_dial_blast");
        assertTrue(out.contains("did not use fightingstyles:flash_dial_blast") && out.contains("message: You need the right dial to use this ability!"), out);
        out = dial("give mineminenomi:flame_dial 1", "ability flame_manipulation", "use flame_manipulation");
        assertTrue(out.contains("You need a Golden Flame Dial to use this ability!"), out);
        // The plain flame dial is refused for flame_manipulation and is left unconsumed.
        assertEquals(1, count("mineminenomi:flame_dial"));
    }

    @Test
    void anotherStyleGetsNoShieldNoImpactAndNoDamageBonus() {
        // As a shipwright, the eisen shield blocks nothing, the hit deals only the fist, and the
        // impact dial is kept.
        play("reset", "tick 20", "style shipwright", "give mineminenomi:impact_dial 1 hand", "give mineminenomi:eisen_dial 1",
                "ability eisen_shield", "ability impact_fist", "use eisen_shield", "use impact_fist");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        play("hurtby " + zombie.m_19879_(), "attack " + zombie.m_19879_());
        assertTrue(health() < 20.0F);
        assertEquals(20.0F - fist(), zombie.m_21223_(), 0.01F);
        assertEquals(1, count("mineminenomi:impact_dial"));
    }
}
