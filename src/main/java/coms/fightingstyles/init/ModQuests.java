/*
 * Gathers the quest ids of four fighting-style trial chains in one place. Each constant re-exposes
 * the static REGISTRY object of one quest class, and each list groups one chain's objects in trial
 * order. Because every field reads a quest class's static REGISTRY, loading this class also
 * initializes each of those quest classes. Callers can name a single trial through its constant,
 * or iterate a list to walk a whole chain. Each list holds the same RegistryObject references as
 * the fields above it.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.quests.DialTrial01Quest;
import coms.fightingstyles.quests.DialTrial02Quest;
import coms.fightingstyles.quests.DialTrial03Quest;
import coms.fightingstyles.quests.DialTrial04Quest;
import coms.fightingstyles.quests.DialTrial05Quest;
import coms.fightingstyles.quests.DialTrial06Quest;
import coms.fightingstyles.quests.DialTrial07Quest;
import coms.fightingstyles.quests.EightArmTrial01Quest;
import coms.fightingstyles.quests.EightArmTrial02Quest;
import coms.fightingstyles.quests.EightArmTrial03Quest;
import coms.fightingstyles.quests.EightArmTrial04Quest;
import coms.fightingstyles.quests.EightArmTrial05Quest;
import coms.fightingstyles.quests.EightArmTrial06Quest;
import coms.fightingstyles.quests.EightArmTrial07Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial01Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial02Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial03Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial04Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial05Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial06Quest;
import coms.fightingstyles.quests.ShipwrightBuilderTrial07Quest;
import coms.fightingstyles.quests.ShipwrightCombatTrial01Quest;
import coms.fightingstyles.quests.ShipwrightCombatTrial02Quest;
import coms.fightingstyles.quests.ShipwrightCombatTrial03Quest;
import coms.fightingstyles.quests.ShipwrightCombatTrial04Quest;

import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

/**
 * Static fields are initialized top to bottom, and List.of rejects null elements. If any quest
 * class's REGISTRY is still null when this class initializes, building the matching list throws a
 * NullPointerException and the whole class fails to initialize.
 */
public class ModQuests {

    /**
     * Seven dial trial ids, numbered 01 to 07. Each field's declared type must match its quest
     * class's REGISTRY type exactly, or the assignment will not compile.
     */
    public static final RegistryObject<QuestId<DialTrial01Quest>> DIAL_TRIAL_01 = DialTrial01Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial02Quest>> DIAL_TRIAL_02 = DialTrial02Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial03Quest>> DIAL_TRIAL_03 = DialTrial03Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial04Quest>> DIAL_TRIAL_04 = DialTrial04Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial05Quest>> DIAL_TRIAL_05 = DialTrial05Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial06Quest>> DIAL_TRIAL_06 = DialTrial06Quest.REGISTRY;
    public static final RegistryObject<QuestId<DialTrial07Quest>> DIAL_TRIAL_07 = DialTrial07Quest.REGISTRY;
    /**
     * The wildcard element type lets ids of different quest classes share one list. List.of gives
     * an unmodifiable list, so adding or reordering trials means editing this literal. Index 0
     * holds trial 01 and index 6 holds trial 07.
     */
    public static final List<RegistryObject<? extends QuestId<?>>> DIAL_TRIALS = List.of(
            DIAL_TRIAL_01,
            DIAL_TRIAL_02,
            DIAL_TRIAL_03,
            DIAL_TRIAL_04,
            DIAL_TRIAL_05,
            DIAL_TRIAL_06,
            DIAL_TRIAL_07
    );

    /**
     * Seven eight-arm trial ids, built the same way as the dial ids: each one aliases its quest
     * class's REGISTRY.
     */
    public static final RegistryObject<QuestId<EightArmTrial01Quest>> EIGHT_ARM_TRIAL_01 = EightArmTrial01Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial02Quest>> EIGHT_ARM_TRIAL_02 = EightArmTrial02Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial03Quest>> EIGHT_ARM_TRIAL_03 = EightArmTrial03Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial04Quest>> EIGHT_ARM_TRIAL_04 = EightArmTrial04Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial05Quest>> EIGHT_ARM_TRIAL_05 = EightArmTrial05Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial06Quest>> EIGHT_ARM_TRIAL_06 = EightArmTrial06Quest.REGISTRY;
    public static final RegistryObject<QuestId<EightArmTrial07Quest>> EIGHT_ARM_TRIAL_07 = EightArmTrial07Quest.REGISTRY;
    /**
     * Follows the same ordering rule as DIAL_TRIALS: a trial's position in the list follows its
     * trial number, minus one.
     */
    public static final List<RegistryObject<? extends QuestId<?>>> EIGHT_ARM_TRIALS = List.of(
            EIGHT_ARM_TRIAL_01,
            EIGHT_ARM_TRIAL_02,
            EIGHT_ARM_TRIAL_03,
            EIGHT_ARM_TRIAL_04,
            EIGHT_ARM_TRIAL_05,
            EIGHT_ARM_TRIAL_06,
            EIGHT_ARM_TRIAL_07
    );

    /**
     * Seven shipwright builder trial ids, each aliasing its quest class's REGISTRY object.
     */
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial01Quest>> SHIPWRIGHT_BUILDER_TRIAL_01 = ShipwrightBuilderTrial01Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial02Quest>> SHIPWRIGHT_BUILDER_TRIAL_02 = ShipwrightBuilderTrial02Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial03Quest>> SHIPWRIGHT_BUILDER_TRIAL_03 = ShipwrightBuilderTrial03Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial04Quest>> SHIPWRIGHT_BUILDER_TRIAL_04 = ShipwrightBuilderTrial04Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial05Quest>> SHIPWRIGHT_BUILDER_TRIAL_05 = ShipwrightBuilderTrial05Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial06Quest>> SHIPWRIGHT_BUILDER_TRIAL_06 = ShipwrightBuilderTrial06Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial07Quest>> SHIPWRIGHT_BUILDER_TRIAL_07 = ShipwrightBuilderTrial07Quest.REGISTRY;
    /**
     * Builder chain in trial order, with indices 0 to 6 for trials 01 to 07.
     */
    public static final List<RegistryObject<? extends QuestId<?>>> SHIPWRIGHT_BUILDER_TRIALS = List.of(
            SHIPWRIGHT_BUILDER_TRIAL_01,
            SHIPWRIGHT_BUILDER_TRIAL_02,
            SHIPWRIGHT_BUILDER_TRIAL_03,
            SHIPWRIGHT_BUILDER_TRIAL_04,
            SHIPWRIGHT_BUILDER_TRIAL_05,
            SHIPWRIGHT_BUILDER_TRIAL_06,
            SHIPWRIGHT_BUILDER_TRIAL_07
    );

    /**
     * The shipwright combat chain has only four trials, so its list holds four entries at indices
     * 0 to 3. Any loop or index that assumes seven entries per chain would run past its end here.
     */
    public static final RegistryObject<QuestId<ShipwrightCombatTrial01Quest>> SHIPWRIGHT_COMBAT_TRIAL_01 = ShipwrightCombatTrial01Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightCombatTrial02Quest>> SHIPWRIGHT_COMBAT_TRIAL_02 = ShipwrightCombatTrial02Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightCombatTrial03Quest>> SHIPWRIGHT_COMBAT_TRIAL_03 = ShipwrightCombatTrial03Quest.REGISTRY;
    public static final RegistryObject<QuestId<ShipwrightCombatTrial04Quest>> SHIPWRIGHT_COMBAT_TRIAL_04 = ShipwrightCombatTrial04Quest.REGISTRY;
    public static final List<RegistryObject<? extends QuestId<?>>> SHIPWRIGHT_COMBAT_TRIALS = List.of(
            SHIPWRIGHT_COMBAT_TRIAL_01,
            SHIPWRIGHT_COMBAT_TRIAL_02,
            SHIPWRIGHT_COMBAT_TRIAL_03,
            SHIPWRIGHT_COMBAT_TRIAL_04
    );

    public static void register(IEventBus eventBus) {
    }
}
