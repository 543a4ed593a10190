/*
 * Defines the quest registered as "trial_shipwright_stairs", which lists
 * ShipwrightBuilderTrial02Quest's entry as a requirement. One objective asks for 64 of an item,
 * and completion awards TECHNOLOGY training points with amount 4. INSTANCE builds quests through
 * the constructor, and REGISTRY returns it from a supplier.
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

public class ShipwrightBuilderTrial03Quest extends Quest {
    public static final QuestId<ShipwrightBuilderTrial03Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial03Quest::new).addRequirements(ShipwrightBuilderTrial02Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial03Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_stairs", "Trial: Stairs", () -> INSTANCE);

    /**
     * The text becomes "Collect 64 cobblestone". The lambda reads Items.f_42594_ only when the
     * objective invokes it.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 64)), 64, () -> Items.f_42594_);

    public ShipwrightBuilderTrial03Quest(QuestId<?> questId) {
        super(questId);
        // objective01 was assigned by its field initializer before this line, which runs after
        // super(questId).
        this.addObjectives(this.objective01);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 4));
    }
}
