/*
 * Finds the Borboros suit ability an entity has equipped and uses it to gate form abilities.
 * getSuitAbility looks the ability up through the entity's ability capability, and isSuitActive
 * builds on it. canUseFormAbility runs the general Borboros trigger loadout check first and only
 * then requires the suit to be active.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.abilities.trion.BorborosTriggerAbility;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public final class BorborosTriggerHelper {

    private BorborosTriggerHelper() {
    }

    /**
     * Returns null when the entity has no ability capability or when the equipped entry is not a
     * BorborosTriggerAbility, so callers must null-check.
     */
    public static BorborosTriggerAbility getSuitAbility(LivingEntity entity) {
        IAbilityData abilityData = AbilityCapability.get(entity).orElse(null);
        if (abilityData == null) {
            return null;
        }

        Ability ability = abilityData.getEquippedAbility(BorborosTriggerAbility.INSTANCE);
        if (ability instanceof BorborosTriggerAbility borboros) {
            return borboros;
        }

        return null;
    }

    public static boolean isSuitActive(LivingEntity entity) {
        BorborosTriggerAbility suit = getSuitAbility(entity);
        return suit != null && suit.isActive();
    }

    /**
     * A failed loadout check is returned as is so its own message reaches the player; the suit
     * check only runs once that check passes.
     */
    public static AbilityUseResult canUseFormAbility(LivingEntity entity, int trionCost) {
        AbilityUseResult baseResult = TriggerLoadoutHelper.canUseTriggerAbility(entity, TriggerItem.Type.BORBOROS, trionCost);
        if (baseResult.isFail()) {
            return baseResult;
        }

        // Reached only after the trion cost and loadout checks succeed, so this message means the
        // suit alone is missing.
        if (!isSuitActive(entity)) {
            return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.borboros_form_required"));
        }

        return AbilityUseResult.success();
    }
}
