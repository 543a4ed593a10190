/*
 * Second dial trial, registered as trial_eisen_shield, with DialTrial01Quest.REGISTRY as its
 * requirement. The player must obtain one Eisen Dial and collect 20 iron ingots, and completion
 * grants 3 technology training points.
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

public class DialTrial02Quest extends Quest {
    /**
     * Reading DialTrial01Quest.REGISTRY initializes DialTrial01Quest first, so its registerQuest
     * call runs before this class's.
     */
    public static final QuestId<DialTrial02Quest> INSTANCE = new QuestId.Builder(DialTrial02Quest::new).addRequirements(DialTrial01Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<DialTrial02Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_eisen_shield", "Trial: Eisen Shield", () -> INSTANCE);

    /**
     * The check is by item identity against the Eisen Dial block's m_5456_ result, and it looks up
     * the block again on every call.
     */
    private static final Predicate<ItemStack> EISEN_DIAL = (itemStack) -> itemStack.m_41720_() == ModBlocks.EISEN_DIAL.get().m_5456_();

    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain an Eisen Dial", 1)), 1, EISEN_DIAL);
    /**
     * The 20 appears in both the text and the required count, so the two must change together.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 20)), 20, () -> Items.f_42416_);

    /**
     * The objective fields are already initialized here because Java runs field initializers right
     * after super returns.
     */
    public DialTrial02Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // 3 points sits between the first trial's 2 and the third trial's 4.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 3));
    }
}
