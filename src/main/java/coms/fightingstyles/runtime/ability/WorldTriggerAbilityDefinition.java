/*
 * An immutable value record that copies the ability-relevant fields of a trigger item type: its
 * id, its translation keys, cooldown, trion cost and its offhand, ranged and black-trigger flags.
 */
package coms.fightingstyles.runtime.ability;

import coms.fightingstyles.items.triggers.TriggerItem;

public record WorldTriggerAbilityDefinition(
        String id,
        String categoryKey,
        String nameKey,
        String descriptionKey,
        int cooldownTicks,
        int trionCost,
        boolean offhandOnly,
        boolean ranged,
        boolean blackTrigger
) {
    /**
     * Maps one TriggerItem.Type field for field, with requiresOffhand becoming offhandOnly and
     * isRangedTrigger becoming ranged.
     */
    public static WorldTriggerAbilityDefinition fromTriggerType(TriggerItem.Type type) {
        return new WorldTriggerAbilityDefinition(
                type.getId(),
                type.getCategoryKey(),
                type.getNameKey(),
                type.getDescriptionKey(),
                type.getCooldownTicks(),
                type.getTrionCost(),
                type.requiresOffhand(),
                type.isRangedTrigger(),
                type.isBlackTrigger()
        );
    }
}
