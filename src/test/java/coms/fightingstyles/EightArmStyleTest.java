/*
 * Plays each Eight-Arm ability on a player, using StartTest's play and summon against summoned
 * zombies, and checks zombie and player values and the text play returns. Most tests begin with
 * setUp, which resets the shared GAME, gives the style and one ability, and turns the player to a
 * zombie. near and health read live entities and the player from that same GAME, so every test
 * starts from a reset. The fruit test puts the player's fruit back to null in a finally block, so
 * a failed assertion cannot leave the fruit set for the tests after it.
 */
package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static coms.fightingstyles.StartTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.entities.ColossalTentacleEntity;
import coms.fightingstyles.entities.PunchingArmEntity;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The Eight-Arm style's jobs, played from the start on a player of the style. */
class EightArmStyleTest {

    /** A fresh Eight-Arm player at 0.5 0 0.5 with the ability equipped, a zombie at (x, z), looked at. */
    private static LivingEntity setUp(String ability, double x, double z) {
        // The reset must come first so that the style and ability lines land on the player it
        // leaves.
        play("reset", "style eightarm_style", "ability " + ability);
        LivingEntity zombie = summon("minecraft:zombie", x, 0, z);
        // The look uses the value m_19879_ gives, the same value the tests pass to attack, hurtby
        // and shoot.
        play("look " + zombie.m_19879_());
        return zombie;
    }

    private static <T extends Entity> List<T> near(Class<T> type) {
        // Despite its name, no distance is checked: it keeps every entity of the given class in
        // the level for which m_6084_ holds.
        return GAME.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    private static float health() {
        return GAME.player.m_21223_();
    }

    @Test
    void octoArmsPassiveStrengthensPunchesAndSometimesDeflectsProjectiles() {
        play("reset");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        play("look " + zombie.m_19879_(), "attack " + zombie.m_19879_());
        // Damage of a plain punch without the style, used as the baseline for the style's bonus.
        float plain = 20.0F - zombie.m_21223_();
        play("style eightarm_style", "tick 20", "attack " + zombie.m_19879_());
        // With the style the second punch must take plain + 2.5; for a plain punch of 1 that gives
        // 20 − 1 − 3.5 = 15.5.
        assertEquals(20.0F - plain - (plain + 2.5F), zombie.m_21223_(), 0.01F);

        LivingEntity shooter = setUp("octoarms", 0.5, 6.5);
        int hits = 0;
        int deflected = 0;
        // A deflection is left to chance, so up to 40 shots are fired and the loop stops as soon
        // as both a hit and a deflection have been seen.
        for (int shot = 0; shot < 40 && (hits == 0 || deflected == 0); shot++) {
            float before = health();
            // Teleporting back before each shot keeps every shot on the same line from the shooter
            // at z 6.5, whatever the last one did to the player.
            play("tp 0.5 0 0.5", "tick 20", "shoot fightingstyles:phantom_fist_projectile " + shooter.m_19879_() + " 0.5");
            // get(0) relies on the shot just fired being the only live Projectile by now.
            Projectile projectile = near(Projectile.class).get(0);
            play("tick 6");
            if (health() < before) {
                hits++;
            } else {
                // Both velocity components checked must be positive, away from the player toward
                // the shooter.
                assertTrue(projectile.m_20184_().f_82481_ > 0 && projectile.m_20184_().f_82480_ > 0, "turned back along the look");
                deflected++;
            }
        }
        assertTrue(hits > 0 && deflected > 0, "a chance: " + hits + " hit, " + deflected + " deflected");
    }

    @Test
    void octoPistolStretchesAnArmToPunchADistantTarget() {
        LivingEntity zombie = setUp("octopistol", 0.5, 10.5);
        String out = play("use octopistol", "state");
        // The pistol goes on a 34-tick cooldown as soon as it is used.
        assertTrue(out.contains("used fightingstyles:octopistol") && out.contains("octopistol (cooldown 34)"), out);
        assertEquals(20.0F - 13.0F, zombie.m_21223_(), 0.01F);
        assertEquals(zombie.m_19879_(), near(PunchingArmEntity.class).get(0).getTarget().m_19879_());
        play("tick 5");
        // m_20189_ must rise from the summoned 10.5 past 11.5, more than a block further out.
        assertTrue(zombie.m_20189_() > 11.5, "knocked back");
    }

    @Test
    void octoGatlingKeepsPunchingWhatIsAhead() {
        LivingEntity zombie = setUp("octogatling", 0.5, 1.5);
        LivingEntity behind = summon("minecraft:zombie", 0.5, 0, -2.5);
        play("use octogatling", "tick 30");
        // After 30 ticks the zombie ahead must have taken at least three hits of 2.4, so 20 − 7.2
        // = 12.8 or less, with 0.01 of slack.
        assertTrue(zombie.m_21223_() <= 20.0F - 3 * 2.4F + 0.01F, "hit again and again: " + zombie.m_21223_());
        assertEquals(20.0F, behind.m_21223_());
        assertFalse(near(PunchingArmEntity.class).isEmpty());
        // At 75 ticks in total the barrage must be over and the ability cooling down.
        assertTrue(play("tick 45", "state").contains("octogatling (cooldown"));
    }

    @Test
    void octoWhipSweepsTheArcAheadAndKnocksBack() {
        LivingEntity ahead = setUp("octowhip", 0.5, 4.5);
        LivingEntity aside = summon("minecraft:zombie", 3.5, 0, 3.5);
        LivingEntity behind = summon("minecraft:zombie", 0.5, 0, -3.5);
        LivingEntity far = summon("minecraft:zombie", 0.5, 0, 12.5);
        play("use octowhip");
        // The zombies ahead and at 3.5 3.5, both in front and within reach, each take 9 in one
        // sweep.
        assertEquals(20.0F - 9.0F, ahead.m_21223_(), 0.01F);
        assertEquals(20.0F - 9.0F, aside.m_21223_(), 0.01F);
        // The one behind and the one 12 blocks ahead stay untouched, so the sweep covers only the
        // front and stops short of 12 blocks.
        assertEquals(20.0F, behind.m_21223_());
        assertEquals(20.0F, far.m_21223_());
        play("tick 5");
        assertTrue(ahead.m_20189_() > 6.0 && aside.m_20185_() > 4.5, "knocked away from the user");
    }

    @Test
    void octoGrabPullsInAndCrushes() {
        LivingEntity zombie = setUp("octograb", 0.5, 10.5);
        play("use octograb", "tick 25");
        // Within 25 ticks the zombie must come from z 10.5 to under 3 and be held by
        // MOVEMENT_BLOCKED.
        assertTrue(zombie.m_20189_() < 3.0, "pulled in: " + zombie.m_20189_());
        assertTrue(zombie.m_21023_(ModEffects.MOVEMENT_BLOCKED.get()));
        assertTrue(zombie.m_21223_() < 20.0F);
        float held = zombie.m_21223_();
        String out = play("tick 25", "state");
        // The hold ends with a crush of at least 4.5 more, after which no arm is left.
        assertTrue(zombie.m_21223_() <= held - 4.5F, "crushed at the end");
        assertTrue(out.contains("octograb (cooldown") && near(PunchingArmEntity.class).isEmpty(), out);
    }

    @Test
    void octoShieldGuardsWhileItHolds() {
        LivingEntity zombie = setUp("octoshield", 0.5, 1.5);
        play("use octoshield", "tick", "hurtby " + zombie.m_19879_());
        // While the shield holds, a 3-point hit lands at a fifth: 20 − 0.6 = 19.4.
        assertEquals(20.0F - 3.0F * 0.2F, health(), 0.01F);
        play("tick 20", "shoot fightingstyles:phantom_fist_projectile " + zombie.m_19879_() + " 5", "tick 3");
        // The projectile adds 1.0, for 1.6 lost in all.
        assertEquals(20.0F - 0.6F - 1.0F, health(), 0.01F);
        // The sum of the two velocity components must stay at zero while the shield is up.
        assertEquals(0.0, GAME.player.m_20184_().f_82479_ + GAME.player.m_20184_().f_82481_, 1.0E-6, "held in place");
        // The second use drops the shield, so the next 3-point hit lands in full: 20 − 1.6 − 3 =
        // 15.4, and the cooldown starts.
        String out = play("use octoshield", "tick 20", "hurtby " + zombie.m_19879_(), "state");
        assertEquals(20.0F - 1.6F - 3.0F, health(), 0.01F);
        assertTrue(out.contains("octoshield (cooldown"), out);
    }

    @Test
    void inkCloudBlindsNearThenHidesAndSpeedsTheUser() {
        LivingEntity close = setUp("ink_cloud", 0.5, 3.5);
        LivingEntity far = summon("minecraft:zombie", 0.5, 0, 12.5);
        play("use ink_cloud");
        assertTrue(GAME.player.m_21023_(MobEffects.f_19609_) && GAME.player.m_21023_(MobEffects.f_19596_));
        // The player looks toward +z at the zombie, so a component below −0.5 means thrown back
        // away from it.
        assertTrue(GAME.player.m_20184_().f_82481_ < -0.5, "launched away from the look");
        play("tick 20");
        assertTrue(close.m_21023_(MobEffects.f_19610_));
        // Only the zombie at 3.5 is blinded; the one at 12.5 is out of the cloud's reach.
        assertFalse(far.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void krakenRageFlailsGiantTentaclesThenTheFistPunchesThroughTheLine() {
        LivingEntity close = setUp("kraken_rage", 0.5, 3.5);
        LivingEntity outOfReach = summon("minecraft:zombie", 0.5, 0, 30.5);
        play("use kraken_rage");
        List<PunchingArmEntity> tentacles = near(PunchingArmEntity.class);
        assertEquals(8, tentacles.size());
        // All eight tentacles must be flailing and three times the usual size.
        assertTrue(tentacles.stream().allMatch(t -> t.getPhase() == PunchingArmEntity.PunchPhase.FLAILING && t.getArmScale() == 3.0F));
        play("tick 8");
        // After 8 ticks the close zombie has taken 12, while the one at 30.5 is out of reach.
        assertEquals(20.0F - 12.0F, close.m_21223_(), 0.01F);
        assertEquals(20.0F, outOfReach.m_21223_());
        String out = play("tick 150", "state");
        // After 158 ticks the tentacles are gone and the ability is cooling down.
        assertTrue(out.contains("kraken_rage (cooldown") && near(PunchingArmEntity.class).isEmpty(), out);

        LivingEntity target = setUp("kraken_rage", 0.5, 15.5);
        LivingEntity aside = summon("minecraft:zombie", 8.5, 0, 0.5);
        // In fist mode the use itself settles the result: cooldown 1200, one
        // ColossalTentacleEntity, a dead target at 15.5 on the line, and the zombie at 8.5 0.5 off
        // the line unhurt.
        out = play("mode kraken_rage fist", "use kraken_rage", "state");
        assertTrue(out.contains("mode: Kraken's Fist") && out.contains("kraken_rage (cooldown 1200)"), out);
        // Passes if the target is not m_6084_ or its health is at or below zero.
        assertFalse(target.m_6084_() && target.m_21223_() > 0);
        assertEquals(20.0F, aside.m_21223_());
        assertEquals(1, near(ColossalTentacleEntity.class).size());
    }

    @Test
    void eightArmAbilitiesNeedTheStyle() {
        // No style command, so the ability is equipped on a player without the style.
        play("reset", "ability octopistol");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 0, 1.5);
        String out = play("look " + zombie.m_19879_(), "use octopistol");
        assertTrue(out.contains("did not use fightingstyles:octopistol") && out.contains("Requires Eight-Arm Style."), out);
        assertEquals(20.0F, zombie.m_21223_());
    }

    @Test
    void withNoTargetThePistolMissesAndTheGrabHoldsNothing() {
        setUp("octopistol", 0.5, -5.5);
        String out = play("ability octograb", "look 0.5 1 10", "use octopistol", "use octograb", "state");
        // Looking toward +z away from the zombie at −5.5, the pistol still goes on its 34-tick
        // cooldown, while the grab stays listed plain with nothing to hold.
        assertTrue(out.contains("octopistol (cooldown 34)") && out.contains("octograb,") && !out.contains("octograb (active)"), out);
        assertEquals(1, near(PunchingArmEntity.class).size());
    }

    @Test
    void krakenRageAndOctoShieldAreForTheFruitless() {
        setUp("kraken_rage", 0.5, 3.5);
        ((DevilFruitBase) DevilFruitCapability.get(GAME.player).orElseThrow()).fruit = "mineminenomi:gomu_gomu";
        // With a fruit set in the capability, both abilities must refuse, and the finally block
        // sets it back to null for the shared player.
        try {
            String out = play("ability octoshield", "use kraken_rage", "use octoshield");
            assertTrue(out.contains("did not use fightingstyles:kraken_rage") && out.contains("did not use fightingstyles:octoshield"), out);
        } finally {
            ((DevilFruitBase) DevilFruitCapability.get(GAME.player).orElseThrow()).fruit = null;
        }
    }
}
