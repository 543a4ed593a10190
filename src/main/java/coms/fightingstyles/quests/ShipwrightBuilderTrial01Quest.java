/*
 * Defines the quest registered as "trial_shipwright_wall", whose builder lists no requirements, so
 * it starts the chain that ShipwrightBuilderTrial02Quest depends on. One objective asks for 32 of
 * an item, and completion awards TECHNOLOGY training points with amount 2. INSTANCE builds quests
 * through the constructor, and REGISTRY passes it to ModRegistry.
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

public class ShipwrightBuilderTrial01Quest extends Quest {
    public static final QuestId<ShipwrightBuilderTrial01Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial01Quest::new).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial01Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_wall", "Trial: Wall", () -> INSTANCE);

    /**
     * The format gives "Collect 32 cobblestone", and 32 is repeated as the required count.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 32)), 32, () -> Items.f_42594_);

    public ShipwrightBuilderTrial01Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01);
        // The amount 2 here starts a sequence that rises through the builder chain to 10 in
        // ShipwrightBuilderTrial07Quest.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 2));
    }
}
