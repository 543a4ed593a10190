/*
 * Third dial trial, registered as trial_breath_burst, with DialTrial02Quest.REGISTRY as its
 * requirement. The player must obtain one Breath Dial and collect 25 feathers, and completion
 * grants 4 technology training points.
 */
package coms.fightingstyles.quests;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.quests.QuestCompletionEvents;
import xyz.pixelatedw.mineminenomi.quests.objectives.ObtainItemObjective;

public class DialTrial03Quest extends Quest {
    /**
     * Referencing DialTrial02Quest.REGISTRY forces DialTrial02Quest, and through it
     * DialTrial01Quest, to initialize and register before this quest.
     */
    public static final QuestId<DialTrial03Quest> INSTANCE = new QuestId.Builder(DialTrial03Quest::new).addRequirements(DialTrial02Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<DialTrial03Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_breath_burst", "Trial: Breath Burst", () -> INSTANCE);

    /**
     * Matches only stacks whose item is identical to the Breath Dial block's m_5456_ result,
     * fetched from ModBlocks each time the check runs.
     */
    private static final Predicate<ItemStack> BREATH_DIAL = (itemStack) -> itemStack.m_41720_() == ModBlocks.BREATH_DIAL.get().m_5456_();

    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain a Breath Dial", 1)), 1, BREATH_DIAL);
    /**
     * The required count of 25 must be kept equal to the 25 formatted into the text.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s feathers", 25)), 25, () -> Items.f_42402_);

    /**
     * Both objective fields are set before addObjectives runs, because field initializers follow
     * the super call.
     */
    public DialTrial03Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // Worth 4 points, one more than the second trial.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 4));
    }
}
