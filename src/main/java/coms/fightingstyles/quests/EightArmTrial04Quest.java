/*
 * Defines the quest registered as "trial_octograb", which lists EightArmTrial03Quest's entry as a
 * requirement. It holds two item objectives and a completion event that awards MARTIAL_ARTS
 * training points with amount 5. INSTANCE builds quests through the constructor, and REGISTRY
 * hands that QuestId to ModRegistry.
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

public class EightArmTrial04Quest extends Quest {
    public static final QuestId<EightArmTrial04Quest> INSTANCE = new QuestId.Builder(EightArmTrial04Quest::new).addRequirements(EightArmTrial03Quest.REGISTRY).build();
    public static final RegistryObject<QuestId<EightArmTrial04Quest>> REGISTRY = ModRegistry.registerQuest(
            "trial_octograb", "Trial: Octo-Grab", () -> INSTANCE);

    /**
     * The text becomes "Collect 20 feathers", with 20 as the required count.
     */
    private Objective objective01 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s feathers", 20)), 20, () -> Items.f_42402_);
    /**
     * This objective is separate from objective01 and keeps its own count of 16. Its text reads
     * "Collect 16 string".
     */
    private Objective objective02 = new ObtainItemObjective(this, Component.m_237113_(String.format("Collect %s string", 16)), 16, () -> Items.f_42401_);

    public EightArmTrial04Quest(QuestId<?> questId) {
        super(questId);
        // Both objectives go in through one call, in the order written, after the field
        // initializers have built them.
        this.addObjectives(this.objective01, this.objective02);
        this.addCompleteEvent(100, QuestCompletionEvents.giveTrainingPoints(TrainingPointType.MARTIAL_ARTS, 5));
    }
}
