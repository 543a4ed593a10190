/*
 * Looks up the Conqueror's Mode ability an entity has equipped and reads the aura's effects from
 * it. When the ability is missing or its aura is off, the damage multiplier reads as 1.0 and the
 * knockback bonus as 0, so callers can apply them unconditionally. Dark King sword abilities use
 * the library's sword requirement, turned into this mod's result type.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.abilities.darkking.ConquerorsModeAbility;
import coms.fightingstyles.api.abilities.AbilityUseResult;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Static utilities for Dark King sword abilities and the Conqueror's Mode aura.
 */
public final class DarkKingHelper {

    private DarkKingHelper() {
    }

    /**
     * Passes the library result's outcome and message through unchanged.
     */
    public static AbilityUseResult canUseDarkKingSwordAbility(LivingEntity entity, IAbility ability) {
        Result result = AbilityUseConditions.requiresSword(entity, ability);
        return new AbilityUseResult(result.getResult(), result.getMessage());
    }

    /**
     * Returns null when the entity has no ability capability or the equipped entry is not a
     * ConquerorsModeAbility.
     */
    public static ConquerorsModeAbility getAuraAbility(LivingEntity entity) {
        IAbilityData abilityData = AbilityCapability.get(entity).orElse(null);
        if (abilityData == null) {
            return null;
        }

        Ability ability = abilityData.getEquippedAbility(ConquerorsModeAbility.INSTANCE);
        if (ability instanceof ConquerorsModeAbility) {
            return (ConquerorsModeAbility) ability;
        }
        return null;
    }

    public static boolean isAuraActive(LivingEntity entity) {
        ConquerorsModeAbility aura = getAuraAbility(entity);
        return aura != null && aura.isAuraActive();
    }

    public static float getAuraDamageMultiplier(LivingEntity entity) {
        ConquerorsModeAbility aura = getAuraAbility(entity);
        return aura != null && aura.isAuraActive() ? aura.getDamageMultiplier() : 1.0F;
    }

    public static float getAuraKnockbackBonus(LivingEntity entity) {
        ConquerorsModeAbility aura = getAuraAbility(entity);
        return aura != null && aura.isAuraActive() ? aura.getKnockbackBonus() : 0.0F;
    }
}
