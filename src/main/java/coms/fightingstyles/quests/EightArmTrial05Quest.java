/*
 * Defines the quest registered as "trial_octoshield", which lists EightArmTrial04Quest's entry as
 * a requirement. It has one item objective and a completion event that awards MARTIAL_ARTS
 * training points with amount 6. The static QuestId creates quests through the constructor, and
 * the RegistryObject exposes that QuestId.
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

public class EightArmTrial05Quest extends Quest {
    /**
     * Reading EightArmTrial04Quest.REGISTRY initializes that class, and through its own builder
     * the rest of the chain back to EightArmTrial01Quest.
     */
    public static final QuestId<EightArmTrial05Quest> INSTANCE = new QuestId.Builder(EightArmTrial05Quest::new).addRequirements(EightArmTrial04Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<EightArmTrial05Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_octoshield", "Trial: Octo-Shield", () -> INSTANCE);

    /**
     * The text becomes "Collect 24 iron ingots". EightArmTrial01Quest asks for 16 with the same
     * format.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s iron ingots", 24)), 24, () -> Items.f_42416_);

    public EightArmTrial05Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.MARTIAL_ARTS, 6));
    }
}
