/*
 * Defines the shipwright combat trial that follows Trial03 and requires it. Its two objectives ask
 * for 16 gold ingots and 32 iron ingots, and completing it grants 10 TECHNOLOGY training points,
 * more than the 6 given by Trial03.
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

public class ShipwrightCombatTrial04Quest extends Quest {
    /**
     * The requirement points at Trial03's registry object, which keeps the trials in their chain
     * order.
     */
    public static final QuestId<ShipwrightCombatTrial04Quest> INSTANCE = new QuestId.Builder(ShipwrightCombatTrial04Quest::new).addRequirements(ShipwrightCombatTrial03Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightCombatTrial04Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_slash_rampage", "Trial: Slash Rampage", () -> INSTANCE);

    /**
     * Each objective's text is formatted with the same number that is passed as the required
     * count, so keep the two equal when editing.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s gold ingots", 16)), 16, () -> Items.f_42417_);
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 32)), 32, () -> Items.f_42416_);

    public ShipwrightCombatTrial04Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // Objectives and reward are attached per instance in the constructor, after super has
        // stored the quest id.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 10));
    }
}
