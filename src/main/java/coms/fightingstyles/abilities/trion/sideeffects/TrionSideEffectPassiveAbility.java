/*
 * Provides the shared base for the Trion side-effect passives, with two static helpers their cores
 * and callbacks call. canUnlock checks the Trion style, resolves the player's side effect and
 * compares it to the one required. getPlayer narrows a LivingEntity to a Player or null for the
 * subclasses' callbacks.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

public abstract class TrionSideEffectPassiveAbility extends PassiveAbility {

    protected TrionSideEffectPassiveAbility(AbilityCore<? extends PassiveAbility> core) {
        super(core);
    }

    /**
     * Returns false for any non-player or any player lacking the Trion style. Otherwise it
     * compares the player's stored side effect with sideEffectType by identity, which is fine for
     * enum constants.
     */
    protected static boolean canUnlock(LivingEntity entity, SideEffectType sideEffectType) {
        if (!(entity instanceof Player player) || !TrionHelper.hasTrionStyle(player)) {
            return false;
        }

        SideEffectType current = TrionHelper.getSideEffect(player);
        // When none is stored yet and f_46443_ is clear, ensureSideEffect is called to assign one.
        // This lets the first unlock check settle the side effect. With the flag set, null stays
        // and the comparison below fails.
        if (current == null && !player.m_9236_().f_46443_) {
            current = TrionHelper.ensureSideEffect(player);
        }
        // Exactly one required type can match a given player, so only one of these passives
        // unlocks per player.
        return current == sideEffectType;
    }

    @Nullable
    protected static Player getPlayer(LivingEntity entity) {
        // Callers must null-check the result before touching the player.
        return entity instanceof Player player ? player : null;
    }
}
