/*
 * Defines the quest registered as "trial_flame_manipulation", which lists DialTrial06Quest's
 * registry entry as a requirement. It holds two item objectives and one completion event that
 * awards TECHNOLOGY training points with amount 10. INSTANCE is the QuestId whose builder creates
 * quests through the constructor, and REGISTRY passes that same QuestId to ModRegistry.
 */
package coms.fightingstyles.quests;

import coms.fightingstyles.init.ModBlocks;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.quests.QuestCompletionEvents;
import xyz.pixelatedw.mineminenomi.quests.objectives.ObtainItemObjective;

public class DialTrial07Quest extends Quest {
    /**
     * Reading DialTrial06Quest.REGISTRY here makes that class initialize first, so its entry
     * exists before this builder uses it.
     */
    public static final QuestId<DialTrial07Quest> INSTANCE = new QuestId.Builder(DialTrial07Quest::new).addRequirements(DialTrial06Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<DialTrial07Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_flame_manipulation", "Trial: Flame Manipulation", () -> INSTANCE);

    /**
     * Compares by identity. A stack passes only when m_41720_() returns the same object as
     * ModBlocks.GOLDEN_FLAME_DIAL_ITEM.get(), and that get() runs on each test rather than when
     * the class loads.
     */
    private static final Predicate<ItemStack> GOLDEN_FLAME_DIAL = (itemStack) -> itemStack.m_41720_() == ModBlocks.GOLDEN_FLAME_DIAL_ITEM.get();

    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain a Golden Flame Dial", 1)), 1, GOLDEN_FLAME_DIAL);
    /**
     * String.format turns "Collect %s coal" with 32 into "Collect 32 coal". The count argument
     * repeats that 32, so change both together.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s coal", 32)), 32, () -> Items.f_42413_);

    public DialTrial07Quest(QuestId<?> questId) {
        super(questId);
        // Field initializers run right after super(questId) returns, so both objectives already
        // exist when they are added.
        this.addObjectives(this.objective01, this.objective02);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 10));
    }
}
