/*
 * Defines the quest registered as "trial_octogatling", which lists EightArmTrial01Quest's registry
 * entry as a requirement. A single objective asks for 48 of one item, and completion awards
 * MARTIAL_ARTS training points with amount 3. The static QuestId creates each quest through the
 * constructor, and the RegistryObject supplies that QuestId to ModRegistry.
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

public class EightArmTrial02Quest extends Quest {
    /**
     * Touching EightArmTrial01Quest.REGISTRY initializes that class first, so the requirement
     * refers to a registry entry that has already been created.
     */
    public static final QuestId<EightArmTrial02Quest> INSTANCE = new QuestId.Builder(EightArmTrial02Quest::new).addRequirements(EightArmTrial01Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<EightArmTrial02Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_octogatling", "Trial: Octo-Gatling", () -> INSTANCE);

    /**
     * The format yields "Collect 48 cobblestone", and 48 is also the count passed to the
     * objective.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s cobblestone", 48)), 48, () -> Items.f_42594_);

    public EightArmTrial02Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.MARTIAL_ARTS, 3));
    }
}
