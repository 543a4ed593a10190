/*
 * End-to-end tests of the style trainers, all driven through text commands on the shared GAME:
 * right-click offers, trial progress and point payout, skill-node unlocking, natural spawning and
 * the trainers' response to being hit. TRIALS ties each trainer's entity id path to its ordered
 * quest list. nextTrial reads the player's quest data to find the first unfinished trial, and
 * trainersNear narrows the level's entities down to trainer ids. Because the game is shared with
 * every test class, the tests play reset before their steps and again at the end.
 */
package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static coms.fightingstyles.StartTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.init.ModQuests;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class TrainersTest {
    /**
     * Keys are the path part of the trainer entity type ids, and each list's order is the order
     * its trials are offered in. Map.of has no fixed iteration order, so loops over keySet may
     * visit the trainers in any order.
     */
    private static final Map<String, List<RegistryObject<? extends QuestId<?>>>> TRIALS = Map.of(
            "dial_trainer", ModQuests.DIAL_TRIALS,
            "eight_arm_trainer", ModQuests.EIGHT_ARM_TRIALS,
            "shipwright_builder_trainer", ModQuests.SHIPWRIGHT_BUILDER_TRIALS,
            "shipwright_combat_trainer", ModQuests.SHIPWRIGHT_COMBAT_TRIALS);

    /** The trainer's first trial that the player has not finished. */
    private static QuestId<?> nextTrial(String trainer) {
        // Throws NoSuchElementException from orElseThrow when the player has finished every trial
        // of that trainer or has no quest data.
        return TRIALS.get(trainer).stream().<QuestId<?>>map(RegistryObject::get)
                .filter(q -> !QuestDataCapability.get(GAME.player).orElseThrow().hasFinishedQuest(q)).findFirst().orElseThrow();
    }

    private static List<String> trainersNear() {
        // Drops the player and keeps entities for which m_6084_ is true; ids are compared by path
        // only, and the result is sorted so it can be checked against a list such as
        // [dial_trainer, dial_trainer].
        return GAME.level.getAllEntities().stream().filter(e -> e != GAME.player && e.m_6084_())
                .map(e -> ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_()).filter(TRIALS::containsKey).sorted().toList();
    }

    @Test
    void rightClickingATrainerOffersItsStylesNextTrialWhoseButtonAcceptsIt() {
        // The builder and combat shipwright trainers share one style, so both are answered with
        // shipwright.
        Map<String, String> styleOf = Map.of("dial_trainer", "dial", "eight_arm_trainer", "eightarm_style",
                "shipwright_builder_trainer", "shipwright", "shipwright_combat_trainer", "shipwright");
        for (String trainer : TRIALS.keySet()) {
            play("reset");
            int id = summon(trainer, 0.5, 0, 3.5).m_19879_();
            // Picks a style the trainer does not teach: shipwright for the dial trainer, dial for
            // the other three.
            String other = styleOf.get(trainer).equals("dial") ? "shipwright" : "dial";
            // A player of another style gets a dialogue whose button list is empty, printed as
            // "buttons: )".
            assertTrue(play("style " + other, "interact " + id).contains("buttons: )"), trainer);
            QuestId<?> next = nextTrial(trainer);
            // The button text is the translated quest title, built from the quest's registry path
            // under the quest.mineminenomi prefix.
            String title = GAME.text(Component.m_237115_("quest.mineminenomi." + next.getRegistryName().m_135815_()));
            String out = play("style " + styleOf.get(trainer), "interact " + id, "button " + title);
            // The offer must show exactly that one button, and pressing it must print the accepted
            // message; the quest data must then list the trial as in progress.
            assertTrue(out.contains("buttons: " + title + ")") && out.contains("message: Accepted " + title), out);
            assertTrue(QuestDataCapability.get(GAME.player).orElseThrow().hasInProgressQuest(next), trainer);
        }
        play("reset");
    }

    @Test
    void aTrialCountsHeldItemsPaysItsPointsOpensTheNextAndThePointsUnlockTheNode() {
        play("reset", "style dial", "summon dial_trainer", "interact nearest", "button Trial: Flame Wave");
        // With the flame dial and 15 coal the trial is still in progress; the one coal given next
        // is enough to complete it.
        assertTrue(play("give mineminenomi:flame_dial", "give minecraft:coal 15", "quest check").contains("in progress: trial_flame_wave"));
        String out = play("give minecraft:coal 1", "quest check", "interact nearest", "points technology 0");
        // After completion, interacting again offers Eisen Shield as the only button.
        assertTrue(out.contains("completed trial_flame_wave") && out.contains("buttons: Trial: Eisen Shield)") && out.contains("TECHNOLOGY points: 2"), out);
        out = play("unlock flame_wave", "state");
        // Unlocking flame_wave spends both points, 2 down to 0, and dial_conservation is already
        // among the unlocked nodes.
        assertTrue(out.contains("unlocked fightingstyles:flame_wave") && out.contains("technology 0") && out.contains("unlocked: dial_conservation, flame_wave"), out);
    }

    @Test
    void aNodeStaysLockedWithTooFewPointsOrItsPrerequisiteMissing() {
        play("reset", "style dial", "points technology 1");
        // One point is too few for flame_wave, which costs 2.
        assertTrue(play("unlock flame_wave").contains("cannot unlock"));
        // With 9 points, eisen_shield fails at first because flame_wave is not yet unlocked, then
        // succeeds after it: 9 − 2 − 2 leaves the 5 checked below.
        String out = play("points technology 9", "unlock eisen_shield", "unlock flame_wave", "unlock eisen_shield", "state");
        assertTrue(out.contains("cannot unlock fightingstyles:eisen_shield") && out.contains("unlocked fightingstyles:eisen_shield"), out);
        assertTrue(out.contains("technology 5") && out.contains("unlocked: dial_conservation, eisen_shield, flame_wave"), out);
    }

    @Test
    void trainersSpawnNearPlayersOfTheirStyleUpToTwo() {
        // The saved config values are put back in the finally block; meanwhile the chance is set
        // to 100 and the interval to 1.
        int chance = ServerConfig.getChanceForTrainerSpawn(), time = ServerConfig.getTimeBetweenTrainerSpawns();
        ServerConfig.chanceForTrainerSpawn = 100;
        ServerConfig.timeBetweenTrainerSpawns = 1;
        try {
            play("reset", "style dial");
            // Ticks in steps of 500 until a trainer appears, with at most time / 500 + 1 steps
            // from the saved interval; a saved interval of 1200, for example, allows 3 steps.
            for (int i = 0; i <= time / 500 && trainersNear().isEmpty(); i++) {
                play("tick 500");
            }
            // Exactly two dial trainers, and every entity other than the player gives m_20270_
            // below 30 against the player.
            assertEquals(List.of("dial_trainer", "dial_trainer"), trainersNear());
            GAME.level.getAllEntities().stream().filter(e -> e != GAME.player)
                    .forEach(e -> assertTrue(e.m_20270_(GAME.player) < 30.0F, e + " is far"));
            // With the interval now 1, three ticks are enough for the next style's pair to appear.
            play("reset", "style eightarm_style", "tick 3");
            assertEquals(List.of("eight_arm_trainer", "eight_arm_trainer"), trainersNear());
            play("reset", "style shipwright", "tick 3");
            // The shipwright pair may be any mix of builder and combat trainers, so only the
            // prefix is counted.
            assertEquals(2, trainersNear().stream().filter(t -> t.startsWith("shipwright_")).count());
            // After reset with no style set, no trainer spawns; once spawnTrainers is off, none
            // spawns even for a dial player.
            play("reset", "tick 20");
            assertEquals(List.of(), trainersNear());
            ServerConfig.spawnTrainers = false;
            play("style dial", "tick 20");
            assertEquals(List.of(), trainersNear());
        } finally {
            // Runs even when an assertion failed, so later tests on the shared game see the
            // original config.
            ServerConfig.spawnTrainers = true;
            ServerConfig.chanceForTrainerSpawn = chance;
            ServerConfig.timeBetweenTrainerSpawns = time;
            play("reset");
        }
    }

    /** Hurt from behind, a trainer turns and hurts the player: with its melee attack, and the Dial and Eight-Arm ones first with their abilities. */
    @Test
    void aTrainerHitFromBehindTurnsAndHurtsThePlayer() {
        for (String trainer : TRIALS.keySet()) {
            play("reset");
            LivingEntity mob = summon(trainer, 0.5, 0, 3.5);
            boolean abilities = !trainer.startsWith("shipwright");
            // Trainers with abilities get 2 ticks after the hit; shipwright trainers get 20.
            play("tick", "attack " + mob.m_19879_(), abilities ? "tick 2" : "tick 20");
            // After turning, the magnitude of the trainer's yaw, wrapped by Mth.m_14177_, must be
            // 180 within 1.
            assertEquals(180.0F, Math.abs(Mth.m_14177_(mob.m_146908_())), 1.0F, trainer + " did not turn");
            assertTrue(GAME.player.m_21223_() < GAME.player.m_21233_(), trainer + " did not hurt the player");
            // An ability counts as used when its cooldown component is cooling down or its
            // continuous component is running; an ability with neither component is never counted.
            List<String> used = AbilityCapability.get(mob).orElseThrow().getEquippedAbilities().stream()
                    .filter(a -> a.<CooldownComponent>getComponent(ModAbilityComponents.COOLDOWN.get()).map(CooldownComponent::isOnCooldown).orElse(false)
                            || a.<ContinuousComponent>getComponent(ModAbilityComponents.CONTINUOUS.get()).map(ContinuousComponent::isContinuous).orElse(false))
                    .map(a -> a.getCore().getRegistryKey().m_135815_()).collect(Collectors.toList());
            // Shipwright trainers skip this check; the others must show at least two used
            // abilities.
            assertTrue(!abilities || used.size() >= 2, trainer + " used " + used);
        }
        play("reset");
    }
}
