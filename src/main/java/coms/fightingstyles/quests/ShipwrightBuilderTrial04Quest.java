/*
 * Defines the quest registered as "trial_shipwright_full_box", which lists
 * ShipwrightBuilderTrial03Quest's entry as a requirement. It pairs two item objectives with a
 * completion event that awards TECHNOLOGY training points with amount 5. The builder creates
 * quests through the constructor, and REGISTRY hands that QuestId to ModRegistry.
 */
package coms.fightingstyles.quests;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.quests.QuestCompletionEvents;
import xyz.pixelatedw.mineminenomi.quests.objectives.ObtainItemObjective;

public class ShipwrightBuilderTrial04Quest extends Quest {
    public static final QuestId<ShipwrightBuilderTrial04Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial04Quest::new).addRequirements(ShipwrightBuilderTrial03Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial04Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_full_box", "Trial: Full Box", () -> INSTANCE);

    /**
     * The text reads "Collect 64 cobblestone", the same target as ShipwrightBuilderTrial03Quest.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 64)), 64, () -> Items.f_42594_);
    /**
     * This is a second, independent objective. With 8 for %s it reads "Collect 8 iron ingots", and
     * 8 is its required count.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 8)), 8, () -> Items.f_42416_);

    public ShipwrightBuilderTrial04Quest(QuestId<?> questId) {
        super(questId);
        // Both objectives are passed in one call, in the order written, once their field
        // initializers have run.
        this.addObjectives(this.objective01, this.objective02);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 5));
    }
}
