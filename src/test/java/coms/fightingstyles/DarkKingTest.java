/*
 * Tests that exercise each Dark King ability and Phantom Step at a fixed spot far along the x
 * axis. Each test resets the player, teleports there, puts a sword in hand, grants the ability,
 * then summons zombies placed relative to X and Z. The checks read health lost by the player or by
 * the zombies, entity positions, changed blocks, and the cooldown text printed by "state". The
 * tests in the last section check the sword requirement, the cooldowns and a missed parry.
 */
package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static coms.fightingstyles.StartTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The Dark King abilities and Phantom Step, given to the player and used with a sword in hand. */
public class DarkKingTest {
    /**
     * Most abilities check for a sword, so this line comes before "ability" in each setup.
     */
    private static final String SWORD = "give minecraft:iron_sword 1 hand";
    /** Lets the hurt immunity of an earlier hit on the player pass. */
    private static final String CALM = "tick 10";

    /** Where the tests play: away from the spawn, where other tests leave blocks. */
    private static final double X = 4000.5, Z = 0.5;
    /**
     * THERE places the player on y 0 at (X, Z).
     */
    private static final String THERE = "tp " + X + " 0 " + Z;

    /** "x y z" at the offset from where the tests play. */
    private static String at(double dx, double y, double dz) {
        // For example, at(0, 1, 4) gives "4000.5 1 4.5".
        return (X + dx) + " " + y + " " + (Z + dz);
    }

    private static LivingEntity zombie(double dx, double dz) {
        // Zombies spawn on y 0 at the same offsets that at uses, so zombie(0, 12) stands 12 blocks
        // ahead along z.
        return summon("minecraft:zombie", X + dx, 0, Z + dz);
    }

    private static float lost(LivingEntity entity) {
        // This is used as health lost, so a default zombie brought to 0 reads 20.
        return entity.m_21233_() - entity.m_21223_();
    }

    @Test
    void silentStepDashesWithInvulnerabilityThroughProjectiles() {
        play("reset", THERE, CALM, SWORD, "ability dark_king_silent_step");
        play("summon fightingstyles:axe_slash_projectile " + at(0, 1, 4));
        // Just after the reset, the only Projectile in the level is taken to be the summoned
        // slash.
        Entity slash = GAME.level.getAllEntities().stream().filter(e -> e instanceof Projectile).findFirst().orElseThrow();
        LivingEntity zombie = zombie(0, 12);
        String out = play("use dark_king_silent_step", "tick 5");
        assertTrue(out.contains("used fightingstyles:dark_king_silent_step"), out);
        assertTrue(slash.m_213877_(), "the projectile on the path is gone");
        // Passing Z + 6 shows that the dash carried the player through the slash at z offset 4.
        assertTrue(GAME.player.m_20189_() > Z + 6, out);
        out = play("hurtby " + zombie.m_19879_());
        // The zombie's hit leaves the player at full 20 health because the dash grants
        // invulnerability.
        assertEquals(20.0F, GAME.player.m_21223_(), out);
    }

    @Test
    void kingsReversalParriesAndCounters() {
        play("reset", THERE, CALM, SWORD, "ability dark_king_reversal");
        LivingEntity zombie = zombie(0, 1);
        // A hit taken right after the parry leaves the player whole and costs the attacker all 20
        // health; the printed cooldown is 70.
        String out = play("use dark_king_reversal", "hurtby " + zombie.m_19879_(), "state");
        assertEquals(20.0F, GAME.player.m_21223_(), out);
        assertEquals(20.0F, lost(zombie), out);
        assertTrue(out.contains("dark_king_reversal (cooldown 70)"), out);
    }

    @Test
    void kingsReversalCountersAShooter() {
        play("reset", THERE, CALM, SWORD, "ability dark_king_reversal");
        LivingEntity zombie = zombie(0, 4);
        // The same parry must also answer a projectile fired at the player by a zombie 4 blocks
        // away.
        String out = play("use dark_king_reversal", "shoot fightingstyles:phantom_fist_projectile " + zombie.m_19879_(), "tick 5");
        assertEquals(20.0F, GAME.player.m_21223_(), out);
        assertEquals(20.0F, lost(zombie), out);
    }

    @Test
    void horizonCutHurtsAheadAndCalmSeveranceAlsoBreaksBlocks() {
        // far from the others: the world keeps its broken blocks after a reset
        play("reset", SWORD, "ability dark_king_horizon_cut", "tp -3000.5 0 0.5", "look -3000.5 1 6.5");
        // This zombie stands 6 blocks ahead, inside the cut's reach.
        LivingEntity first = summon("minecraft:zombie", -3000.5, 0, 6.5);
        // Changed blocks are snapshotted first, so the equality below proves that Horizon Cut
        // changes no blocks.
        Map<BlockPos, BlockState> blocks = Map.copyOf(GAME.level.getChangedBlocks());
        play("use dark_king_horizon_cut", "tick 10");
        assertEquals(16.0F, lost(first));
        assertEquals(blocks, GAME.level.getChangedBlocks());

        play("reset", SWORD, "ability dark_king_calm_severance", "tp -3000.5 0 20.5", "look -3000.5 1.6 28.5");
        LivingEntity second = summon("minecraft:zombie", -3000.5, 0, 28.5);
        // This block sits between the player and the second zombie, and the test expects it to
        // survive the slash.
        BlockPos bedrock = new BlockPos(-3001, 1, 25);
        GAME.level.m_7731_(bedrock, Blocks.f_50752_.m_49966_(), 3);
        String out = play("use dark_king_calm_severance", "tick 10");
        assertFalse(second.m_6084_(), out);
        // At least one block beyond z 24, other than the placed one, must have changed.
        assertTrue(GAME.level.getChangedBlocks().keySet().stream().anyMatch(pos -> pos.m_123343_() > 24 && !pos.equals(bedrock)), out);
        assertEquals(Blocks.f_50752_, GAME.level.m_8055_(bedrock).m_60734_(), "bedrock withstands the slash");
    }

    @Test
    void dominionBurstStaggersEveryoneAround() {
        play("reset", THERE, SWORD, "ability dark_king_dominion_burst");
        // Two zombies stand 3 blocks away and one stands 10 blocks away; only the near two must be
        // hit.
        List<LivingEntity> near = List.of(zombie(0, 3), zombie(-3, 0));
        LivingEntity far = zombie(10, 0);
        play("use dark_king_dominion_burst");
        for (LivingEntity zombie : near) {
            // Each near zombie loses 18 health, gains the effect, and gets motion with an m_82556_
            // value above 1.
            assertEquals(18.0F, lost(zombie));
            assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_20184_().m_82556_() > 1.0);
        }
        assertEquals(0.0F, lost(far));
    }

    @Test
    void slashComboHitsThreeTimesHarderThenRestarts() {
        play("reset", THERE, SWORD, "ability dark_king_slash_combo");
        LivingEntity zombie = zombie(0, 2.5);
        // Raising the zombie to 100 health keeps it alive through four hits.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        zombie.m_21153_(100.0F);
        float[] damage = new float[4];
        for (int hit = 0; hit < 4; hit++) {
            float before = zombie.m_21223_();
            // The player is teleported 2.5 blocks behind the zombie before every hit, because
            // knockback moves it away; the longer 30-tick wait after the third hit lets the combo
            // restart.
            play("tp " + X + " 0 " + (zombie.m_20189_() - 2.5), "look " + zombie.m_19879_(), "use dark_king_slash_combo",
                    hit == 2 ? "tick 30" : "tick 10");
            damage[hit] = before - zombie.m_21223_();
        }
        // The damage rises from 8 to 10 to 14 and then falls back to 8 once the combo restarts.
        assertEquals(List.of(8.0F, 10.0F, 14.0F, 8.0F), List.of(damage[0], damage[1], damage[2], damage[3]));
    }

    @Test
    void conquerorsModeEmpowersHitsAndSuppressesWeakEnemies() {
        play("reset", THERE, SWORD, "look " + at(0, 1, 2));
        LivingEntity plain = zombie(0, 2);
        // The plain zombie is hit before the mode starts, so its loss serves as the baseline for
        // the 1.35 ratio.
        play("attack " + plain.m_19879_(), "ability dark_king_conquerors_mode", "use dark_king_conquerors_mode");
        plain.m_146870_();
        LivingEntity empowered = zombie(0, 2);
        LivingEntity weak = zombie(-3, 0);
        LivingEntity strong = zombie(3, 0);
        // At 40 health the strong zombie is meant to avoid the suppression that hits the weak one.
        strong.m_21051_(Attributes.f_22276_).m_22100_(40.0);
        strong.m_21153_(40.0F);
        play("attack " + empowered.m_19879_());
        assertEquals(lost(plain) * 1.35F, lost(empowered), 1.0E-4F);
        assertTrue(empowered.m_20184_().f_82481_ > plain.m_20184_().f_82481_);
        String out = play("tick 20", "state");
        assertTrue(out.contains("dark_king_conquerors_mode (active)"), out);
        assertTrue(weak.m_21023_(MobEffects.f_19613_) && weak.m_21023_(MobEffects.f_19597_), out);
        assertFalse(strong.m_21023_(MobEffects.f_19613_), out);
    }

    @Test
    void phantomStepSlashesEverythingPassed() {
        play("reset", THERE, CALM, SWORD, "ability phantom_step", "look " + at(0, 1.6, 8.5));
        // Three targets stand in line at 3 blocks, beside the path at 5 blocks ahead and one block
        // across, and 5 blocks to the side.
        LivingEntity inLine = zombie(0, 3);
        LivingEntity beside = zombie(1, 5);
        LivingEntity aside = zombie(5, 3);
        String out = play("use phantom_step", "state");
        assertEquals(List.of(6.0F, 6.0F, 0.0F), List.of(lost(inLine), lost(beside), lost(aside)), out);
        // Splitting on the word yields one more part than the number of occurrences, so "a
        // punching_arm b punching_arm c" gives 3 parts and a count of 2.
        assertEquals(2, out.split("punching_arm").length - 1, out);
        play("tick 3");
        assertTrue(GAME.player.m_20189_() > Z + 5.5);
        // A hit from the untouched zombie still leaves 20 health, as in Silent Step.
        play("hurtby " + aside.m_19879_());
        assertEquals(20.0F, GAME.player.m_21223_());
    }

    // ---- the rules they rest on ----

    private static final List<String> ALL = List.of("dark_king_silent_step", "dark_king_reversal", "dark_king_horizon_cut",
            "dark_king_calm_severance", "dark_king_dominion_burst", "dark_king_slash_combo", "dark_king_conquerors_mode", "phantom_step");

    @Test
    void noneWorksWithoutASword() {
        // An axe is not a sword, so every ability must refuse with need_sword.
        play("reset", THERE, "give minecraft:iron_axe 1 hand");
        for (String id : ALL) {
            String out = play("ability " + id, "use " + id);
            assertTrue(out.contains("did not use") && out.contains("need_sword"), out);
        }
    }

    @Test
    void noneWorksAgainWhileOnCooldown() {
        // A separate spot is used because Calm Severance damages the ground, which would affect
        // the other tests.
        play("reset", SWORD, "tp -3000.5 0 -100.5"); // Calm Severance breaks the ground here
        for (String id : ALL) {
            assertTrue(play("ability " + id, "use " + id).contains("used fightingstyles:" + id), id);
            // Conqueror's Mode: the second press ends the aura early and starts its cooldown
            String out = play("tick 15", "use " + id, "state");
            assertTrue(out.contains(id + " (cooldown"), out);
            // The third use must be refused while the cooldown runs.
            assertTrue(play("use " + id).contains("did not use fightingstyles:" + id), id);
        }
    }

    @Test
    void aMissedParryTakesTheHitAndTheLongCooldown() {
        play("reset", THERE, CALM, SWORD, "ability dark_king_reversal");
        LivingEntity zombie = zombie(0, 1);
        // Waiting 13 ticks lets the parry window lapse, so the player takes 3 damage, the zombie
        // loses nothing, and the cooldown becomes 179 instead of 70.
        String out = play("use dark_king_reversal", "tick 13", "hurtby " + zombie.m_19879_(), "state");
        assertEquals(3.0F, lost(GAME.player), out);
        assertEquals(0.0F, lost(zombie), out);
        assertTrue(out.contains("dark_king_reversal (cooldown 179)"), out);
    }
}
