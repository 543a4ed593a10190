/*
 * Defines a quest that becomes available only after the second shipwright combat trial. Its two
 * objectives ask for 24 iron ingots and 48 cobblestone, and finishing it grants 6 TECHNOLOGY
 * training points.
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

public class ShipwrightCombatTrial03Quest extends Quest {
    /**
     * The requirement is Trial02's registry object, so this quest is gated behind that trial, and
     * Trial04 gates itself on this REGISTRY in turn.
     */
    public static final QuestId<ShipwrightCombatTrial03Quest> INSTANCE = new QuestId.Builder(ShipwrightCombatTrial03Quest::new).addRequirements(ShipwrightCombatTrial02Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightCombatTrial03Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_axe_eater", "Trial: Axe Eater", () -> INSTANCE);

    /**
     * The count appears twice, once in the display text and once as the required amount, so any
     * change must update both.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 24)), 24, () -> Items.f_42416_);
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 48)), 48, () -> Items.f_42594_);

    public ShipwrightCombatTrial03Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        // The reward is registered in the constructor, so every instance created from the QuestId
        // carries it.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 6));
    }
}
