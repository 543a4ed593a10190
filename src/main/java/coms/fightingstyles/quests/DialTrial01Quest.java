/*
 * First dial trial, registered as trial_flame_wave with no prerequisite quest. The player must
 * obtain one Flame Dial and collect 16 coal, and completion grants 2 technology training points.
 * Each later DialTrial quest lists the previous quest's REGISTRY as its requirement, so the six
 * form a chain.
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

public class DialTrial01Quest extends Quest {
    public static final QuestId<DialTrial01Quest> INSTANCE = new QuestId.Builder(DialTrial01Quest::new).build();
    public static final RegistryObject<QuestId<DialTrial01Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_flame_wave", "Trial: Flame Wave", () -> INSTANCE);

    /**
     * The item is compared by identity with the Flame Dial block's m_5456_ result.
     * ModBlocks.FLAME_DIAL.get() runs on every test, not once when the class loads.
     */
    private static final Predicate<ItemStack> FLAME_DIAL = (itemStack) -> itemStack.m_41720_() == ModBlocks.FLAME_DIAL.get().m_5456_();

    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain a Flame Dial", 1)), 1, FLAME_DIAL);
    /**
     * The 16 in the text and the 16 passed as the required count must change together, or the
     * displayed target will not match the real one.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s coal", 16)), 16, () -> Items.f_42413_);

    /**
     * Field initializers run after super(questId) returns and before this body, so both objectives
     * exist when addObjectives is called.
     */
    public DialTrial01Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // The reward grows along the chain: 2 here, then 3, 4, 5, 6 and 8 for the sixth trial.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 2));
    }
}
