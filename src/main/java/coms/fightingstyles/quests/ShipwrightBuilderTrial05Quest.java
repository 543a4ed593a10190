/*
 * Defines the quest registered as "trial_shipwright_ship_upgrade", which lists
 * ShipwrightBuilderTrial04Quest's entry as a requirement. It has two item objectives, and
 * completion awards TECHNOLOGY training points with amount 6. INSTANCE creates quests through the
 * constructor, and REGISTRY publishes it through ModRegistry.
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

public class ShipwrightBuilderTrial05Quest extends Quest {
    /**
     * Reading ShipwrightBuilderTrial04Quest.REGISTRY triggers that class's static setup, and
     * through it the earlier builder trials.
     */
    public static final QuestId<ShipwrightBuilderTrial05Quest> INSTANCE = new QuestId.Builder(ShipwrightBuilderTrial05Quest::new).addRequirements(ShipwrightBuilderTrial04Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<ShipwrightBuilderTrial05Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_shipwright_ship_upgrade", "Trial: Ship Upgrade", () -> INSTANCE);

    /**
     * "Collect %s string" with 24 reads "Collect 24 string", and 24 is passed as the count.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s string", 24)), 24, () -> Items.f_42401_);
    /**
     * The text becomes "Collect 20 iron ingots". This objective tracks its own count, separate
     * from objective01.
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 20)), 20, () -> Items.f_42416_);

    public ShipwrightBuilderTrial05Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01, this.objective02);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.TECHNOLOGY, 6));
    }
}
