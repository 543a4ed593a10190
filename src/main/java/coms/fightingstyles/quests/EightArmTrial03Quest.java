/*
 * Defines the quest registered as "trial_octowhip", which lists EightArmTrial02Quest's entry as a
 * requirement. One objective asks for 24 of an item, and completion awards MARTIAL_ARTS training
 * points with amount 4. The builder makes instances through the constructor, and REGISTRY returns
 * INSTANCE from its supplier.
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

public class EightArmTrial03Quest extends Quest {
    public static final QuestId<EightArmTrial03Quest> INSTANCE = new QuestId.Builder(EightArmTrial03Quest::new).addRequirements(EightArmTrial02Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<EightArmTrial03Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_octowhip", "Trial: Octo-Whip", () -> INSTANCE);

    /**
     * The lambda reads Items.f_42401_ only when the objective invokes it, not when this field is
     * created. The text becomes "Collect 24 string".
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s string", 24)), 24, () -> Items.f_42401_);

    public EightArmTrial03Quest(QuestId<?> questId) {
        super(questId);
        this.addObjectives(this.objective01);
        // The amount 4 falls between the 3 of EightArmTrial02Quest and the 5 of
        // EightArmTrial04Quest. The leading 100 matches every quest in this chain.
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.MARTIAL_ARTS, 4));
    }
}
