/*
 * Defines the quest registered as "trial_shipwright_building_repair", which lists
 * ShipwrightBuilderTrial06Quest's entry as a requirement. One objective uses a marker-item
 * predicate and another asks for 32 of an item. Completion awards TECHNOLOGY training points with
 * amount 10, the highest in the builder chain. The static QuestId creates quests through the
 * constructor, and REGISTRY exposes it.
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

public class ShipwrightBuilderTrial07Quest extends Quest {
    public static final QuestId<ShipwrightBuilderTrial07Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial07Quest::new).addRequirements(ShipwrightBuilderTrial06Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial07Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_building_repair", "Trial: Building Repair", () -> INSTANCE);

    /**
     * Kept as this class's own predicate, identical to the one in ShipwrightBuilderTrial06Quest.
     * It compares m_41720_() by identity with ModBlocks.SHIPWRIGHT_MARKER_ITEM.get(), fetched on
     * every test.
     */
    private static final Predicate<ItemStack> SHIPWRIGHT_MARKER = (itemStack) -> itemStack.m_41720_() == ModBlocks.SHIPWRIGHT_MARKER_ITEM.get();

    /**
     * The text becomes "Obtain 2 Shipwright Markers", and 2 is passed as the count the
     * predicate-based objective needs.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Obtain %s Shipwright Markers", 2)), 2, SHIPWRIGHT_MARKER);
    /**
     * The text becomes "Collect 32 iron ingots". This objective keeps its own target of 32.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 32)), 32, () -> Items.f_42416_);

    public ShipwrightBuilderTrial07Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // The amount 10 ends the sequence 2, 3, 4, 5, 6, 8, 10 across the builder trials.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 10));
    }
}
