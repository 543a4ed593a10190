/*
 * Defines the quest registered as "trial_shipwright_building_save", which lists
 * ShipwrightBuilderTrial05Quest's entry as a requirement. One objective matches stacks against a
 * marker item from ModBlocks through a predicate, and another asks for 64 of an item. Completion
 * awards TECHNOLOGY training points with amount 8. INSTANCE builds quests through the constructor,
 * and REGISTRY passes that QuestId to ModRegistry.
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

public class ShipwrightBuilderTrial06Quest extends Quest {
    public static final QuestId<ShipwrightBuilderTrial06Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial06Quest::new).addRequirements(ShipwrightBuilderTrial05Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial06Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_building_save", "Trial: Building Save", () -> INSTANCE);

    /**
     * Matches by identity. A stack passes only when m_41720_() returns the same object as
     * ModBlocks.SHIPWRIGHT_MARKER_ITEM.get(), which is looked up each time the predicate runs, not
     * when the class loads.
     */
    private static final Predicate<ItemStack> SHIPWRIGHT_MARKER = (itemStack) -> itemStack.m_41720_() == ModBlocks.SHIPWRIGHT_MARKER_ITEM.get();

    /**
     * Takes the predicate form rather than an item lambda. With 2 for %s the text reads "Obtain 2
     * Shipwright Markers", and 2 is the required count.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain %s Shipwright Markers", 2)), 2, SHIPWRIGHT_MARKER);
    /**
     * The text reads "Collect 64 cobblestone", with 64 as this objective's separate count.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 64)), 64, () -> Items.f_42594_);

    public ShipwrightBuilderTrial06Quest(QuestId<?> questId) {
        super(questId);
        // Both objectives exist here, because field initializers run right after super(questId)
        // returns.
        this.addObjectives(this.objective01, this.objective02);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 8));
    }
}
