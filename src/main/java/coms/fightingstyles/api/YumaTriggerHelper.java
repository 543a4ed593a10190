/*
 * Finds the Yuma black trigger suit ability an entity has equipped and checks whether a seal
 * ability may be used. canUseSealAbility first runs the general trigger loadout check for the Yuma
 * trigger type with the given trion cost, then requires the suit to be active, so both conditions
 * must pass for success.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.abilities.trion.YumaBlackTriggerAbility;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Shared Yuma trigger suit lookup and validation helpers.
 */
public final class YumaTriggerHelper {

    private YumaTriggerHelper() {
    }

    /**
     * Returns null when the entity has no ability data or when the equipped ability is missing or
     * not a YumaBlackTriggerAbility.
     */
    public static YumaBlackTriggerAbility getSuitAbility(LivingEntity livingEntity) {
        IAbilityData data = AbilityCapability.get(livingEntity).orElse(null);
        if (data == null) {
            return null;
        }
        // The instanceof test guards the cast, since the lookup is typed as a plain Ability.
        Ability ability = data.getEquippedAbility(YumaBlackTriggerAbility.INSTANCE);
        return ability instanceof YumaBlackTriggerAbility ? (YumaBlackTriggerAbility) ability : null;
    }

    public static boolean isSuitActive(LivingEntity livingEntity) {
        YumaBlackTriggerAbility suit = getSuitAbility(livingEntity);
        return suit != null && suit.isActive();
    }

    /**
     * The order matters: a failure from the loadout check is returned unchanged with its own
     * message, so the suit-required message only appears once that check has passed.
     */
    public static AbilityUseResult canUseSealAbility(LivingEntity livingEntity, int trionCost) {
        AbilityUseResult baseResult = TriggerLoadoutHelper.canUseTriggerAbility(
                livingEntity,
                TriggerItem.Type.YUMA_BLACK_TRIGGER,
                trionCost
        );
        if (baseResult.isFail()) {
            return baseResult;
        }
        // A missing suit counts as inactive here, because isSuitActive is false when
        // getSuitAbility returns null.
        if (!isSuitActive(livingEntity)) {
            return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.yuma_suit_required"));
        }
        return AbilityUseResult.success();
    }
}
