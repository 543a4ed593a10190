/*
 * Defines the quest registered as "trial_shipwright_axe_swing", which lists
 * ShipwrightCombatTrial01Quest's entry as a requirement. One objective asks for 16 of an item, and
 * completion awards TECHNOLOGY training points with amount 4. The builder creates quests through
 * the constructor, and REGISTRY hands that QuestId to ModRegistry.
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

public class ShipwrightCombatTrial02Quest extends Quest {
    /**
     * Reading ShipwrightCombatTrial01Quest.REGISTRY initializes that class first, so its registry
     * entry exists when this builder records it.
     */
    public static final QuestId<ShipwrightCombatTrial02Quest> INSTANCE = new QuestId.Builder(ShipwrightCombatTrial02Quest::new).addRequirements(ShipwrightCombatTrial01Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightCombatTrial02Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_axe_swing", "Trial: Axe Swing", () -> INSTANCE);

    /**
     * With 16 for %s the text reads "Collect 16 iron ingots", and 16 is also the required count.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 16)), 16, () -> Items.f_42416_);

    public ShipwrightCombatTrial02Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01);
        // The amount rises from 2 in ShipwrightCombatTrial01Quest to 4 here.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 4));
    }
}
