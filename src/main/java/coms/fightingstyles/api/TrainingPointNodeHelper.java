/*
 * Builds ability-tree nodes that are bought with training points. technology and martialArts fix
 * the point type and hand off to create. create resolves the ability and its prerequisites to
 * nodes for the given entity. It then attaches an unlock rule whose condition and action both use
 * the same type and cost, so the checked amount is exactly the amount deducted.
 */
package coms.fightingstyles.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions.NodeUnlockAction;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions.SubtractPointsAction;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions.UnlockAbilityAction;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.NodeUnlockCondition;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.conditions.TrainingPointsUnlockCondition;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;

public final class TrainingPointNodeHelper {

    private TrainingPointNodeHelper() {
    }

    /**
     * Each prerequisite is a registered ability, not a node; create turns each one into that
     * ability's node for the same entity.
     */
    @SafeVarargs
    public static AbilityNode technology(LivingEntity entity, RegistryObject<? extends AbilityCore<?>> ability, int cost, float x, float y, RegistryObject<? extends AbilityCore<?>>... prerequisites) {
        return create(entity, ability, TrainingPointType.TECHNOLOGY, cost, x, y, prerequisites);
    }

    @SafeVarargs
    public static AbilityNode martialArts(LivingEntity entity, RegistryObject<? extends AbilityCore<?>> ability, int cost, float x, float y, RegistryObject<? extends AbilityCore<?>>... prerequisites) {
        return create(entity, ability, TrainingPointType.MARTIAL_ARTS, cost, x, y, prerequisites);
    }

    @SafeVarargs
    private static AbilityNode create(LivingEntity entity, RegistryObject<? extends AbilityCore<?>> ability, TrainingPointType type, int cost, float x, float y, RegistryObject<? extends AbilityCore<?>>... prerequisites) {
        AbilityCore<?> core = ability.get();
        AbilityNode node = new AbilityNode(core.getLocalizedName(), core.getIcon(), new AbilityNode.NodePos(x, y));

        if (prerequisites.length > 0) {
            AbilityNode[] prerequisiteNodes = new AbilityNode[prerequisites.length];
            for (int i = 0; i < prerequisites.length; i++) {
                // Prerequisite nodes come from getNode(entity), so the resulting node is tied to
                // the entity it was built for.
                prerequisiteNodes[i] = prerequisites[i].get().getNode(entity);
            }
            node.addPrerequisites(prerequisiteNodes);
        }

        NodeUnlockCondition condition = condition(type, cost);
        // The action takes the points first and then unlocks the ability, chained with andThen.
        NodeUnlockAction action = subtract(type, cost).andThen(UnlockAbilityAction.unlock(ability));
        node.setUnlockRule(condition, action);
        return node;
    }

    /**
     * This switch expression has no default, so it compiles only while it has a case for every
     * TrainingPointType constant; subtract below follows the same rule.
     */
    private static TrainingPointsUnlockCondition condition(TrainingPointType type, int cost) {
        return switch (type) {
            case ACCURACY -> TrainingPointsUnlockCondition.accuracy(cost);
            case MARTIAL_ARTS -> TrainingPointsUnlockCondition.martialArts(cost);
            case TECHNOLOGY -> TrainingPointsUnlockCondition.technology(cost);
            case WEAPON_MASTERY -> TrainingPointsUnlockCondition.weaponMastery(cost);
        };
    }

    /**
     * Maps each point type to the matching deduction, mirroring condition so that the check and
     * the cost never diverge.
     */
    private static SubtractPointsAction subtract(TrainingPointType type, int cost) {
        return switch (type) {
            case ACCURACY -> SubtractPointsAction.accuracy(cost);
            case MARTIAL_ARTS -> SubtractPointsAction.martialArts(cost);
            case TECHNOLOGY -> SubtractPointsAction.technology(cost);
            case WEAPON_MASTERY -> SubtractPointsAction.weaponMastery(cost);
        };
    }
}
