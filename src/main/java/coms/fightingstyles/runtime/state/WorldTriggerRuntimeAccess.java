/*
 * Read-only lookups for a player's trion and trigger loadout. Each lookup asks
 * WorldTriggerStateProvider for the player's state and uses it only when present and hydrated;
 * otherwise it falls back to the matching legacy reader in TrionHelper or TriggerLoadoutHelper.
 * Values therefore follow whatever WorldTriggerStateBridge last synced, while a player without
 * hydrated state still gets answers from the older storage.
 */
package coms.fightingstyles.runtime.state;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class WorldTriggerRuntimeAccess {
    private WorldTriggerRuntimeAccess() {
    }

    /**
     * Empty when no state is attached or it has not been hydrated yet, which sends every caller to
     * its legacy branch.
     */
    private static Optional<WorldTriggerPlayerState> resolveState(Player player) {
        return WorldTriggerStateProvider.get(player).resolve().filter(WorldTriggerPlayerState::isHydrated);
    }

    public static int getCurrentTrion(Player player) {
        return resolveState(player)
                .map(state -> state.getTrionState().getCurrentTrion())
                .orElseGet(() -> TrionHelper.getLegacyCurrentTrion(player));
    }

    public static int getMaxTrion(Player player) {
        return resolveState(player)
                .map(state -> state.getTrionState().getMaxTrion())
                .orElseGet(() -> TrionHelper.getLegacyMaxTrion(player));
    }

    /**
     * Max and current are resolved by separate calls. A max of 0 or less returns 0 before any
     * division; otherwise the ratio is clamped to 0..1, e.g. 30 of 120 gives 0.25, and a legacy
     * current of 150 over max 100 gives 1.0.
     */
    public static float getTrionFill(Player player) {
        int maxTrion = getMaxTrion(player);
        if (maxTrion <= 0) {
            return 0.0F;
        }
        return Mth.m_14036_((float) getCurrentTrion(player) / (float) maxTrion, 0.0F, 1.0F);
    }

    public static boolean isTriggerOn(Player player) {
        return resolveState(player)
                .map(state -> state.getAbilityLoadoutState().isTriggerOn())
                .orElseGet(() -> TriggerLoadoutHelper.isLegacyTriggerOnActive(player));
    }

    /**
     * Even on the hydrated path the cooldown is computed by the legacy helper, just fed the stored
     * holder data instead of the player's own.
     */
    public static int getBailoutCooldownSeconds(Player player) {
        return resolveState(player)
                .map(state -> TriggerLoadoutHelper.getLegacyBailoutCooldownSeconds(player, state.getLoadoutState().getHolderData()))
                .orElseGet(() -> TriggerLoadoutHelper.getLegacyBailoutCooldownSeconds(player));
    }

    @Nullable
    public static TriggerSlot getSelectedSlot(Player player, boolean main) {
        // The main flag picks which stored selection index is turned into a slot, matching the
        // legacy call with the same flag.
        return resolveState(player)
                .map(state -> TriggerSlot.fromSelection(main, main
                        ? state.getAbilityLoadoutState().getMainSelectionIndex()
                        : state.getAbilityLoadoutState().getSubSelectionIndex()))
                .orElseGet(() -> TriggerLoadoutHelper.getLegacySelectedSlot(player, main));
    }

    @Nullable
    public static TriggerItem.Type getAssignedTrigger(Player player, TriggerSlot slot) {
        return resolveState(player)
                .map(state -> TriggerItem.Type.byId(state.getAbilityLoadoutState().getAssignedAbilityId(slot)))
                .orElseGet(() -> TriggerLoadoutHelper.getLegacyAssignedTrigger(player, slot));
    }

    @Nullable
    public static TriggerItem.Type getActiveTrigger(Player player, boolean main) {
        return resolveState(player)
                .map(state -> TriggerItem.Type.byId(main
                        ? state.getAbilityLoadoutState().getActiveMainAbilityId()
                        : state.getAbilityLoadoutState().getActiveSubAbilityId()))
                .orElseGet(() -> TriggerLoadoutHelper.getLegacyActiveTrigger(player, main));
    }

    /**
     * Ids that TriggerItem.Type.byId does not map to a type are skipped, and the EnumSet collapses
     * any duplicates.
     */
    public static Set<TriggerItem.Type> getDerivedCompositeTriggers(Player player) {
        return resolveState(player)
                .<Set<TriggerItem.Type>>map(state -> {
                    EnumSet<TriggerItem.Type> derived = EnumSet.noneOf(TriggerItem.Type.class);
                    for (String abilityId : state.getAbilityLoadoutState().getDerivedAbilityIds()) {
                        TriggerItem.Type type = TriggerItem.Type.byId(abilityId);
                        if (type != null) {
                            derived.add(type);
                        }
                    }
                    return derived;
                })
                .orElseGet(() -> TriggerLoadoutHelper.getLegacyDerivedCompositeTriggers(player));
    }
}
