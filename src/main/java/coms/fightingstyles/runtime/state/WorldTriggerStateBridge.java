/*
 * Writes into a player's WorldTriggerPlayerState, either all at once from legacy persistent-data
 * keys or one section at a time from values supplied by callers. Every write marks the state
 * hydrated, which switches WorldTriggerRuntimeAccess from legacy reads to this state. Whenever the
 * loadout holder tag is set, the ability loadout is rebuilt from it: slot assignments, selection
 * indices, the trigger-on flag, then the active main and sub triggers and any composite formed by
 * that pair. Every method does nothing when the player has no state attached.
 */
package coms.fightingstyles.runtime.state;

import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.runtime.ability.WorldTriggerAbilityLoadoutState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class WorldTriggerStateBridge {
    private static final String SLOTS_KEY = "Slots";
    private static final String ACTIVE_MAIN_INDEX_KEY = "ActiveMain";
    private static final String ACTIVE_SUB_INDEX_KEY = "ActiveSub";
    private static final String TRIGGER_ON_KEY = "TriggerOn";

    private WorldTriggerStateBridge() {
    }

    public static void syncFromLegacy(Player player) {
        WorldTriggerStateProvider.get(player).ifPresent(state -> populateFromLegacy(player, state));
    }

    public static void syncTrion(Player player, int currentTrion, int maxTrion) {
        WorldTriggerStateProvider.get(player).ifPresent(state -> {
            state.getTrionState().set(currentTrion, maxTrion);
            state.markHydrated();
        });
    }

    public static void syncLoadout(Player player, CompoundTag holderData) {
        WorldTriggerStateProvider.get(player).ifPresent(state -> {
            // A null tag is treated as empty, which leaves the ability loadout at its cleared
            // defaults while still marking the state hydrated.
            CompoundTag loadoutData = holderData == null ? new CompoundTag() : holderData.m_6426_();
            state.getLoadoutState().setHolderData(loadoutData);
            populateAbilityLoadout(loadoutData, state.getAbilityLoadoutState());
            state.markHydrated();
        });
    }

    public static void syncSideEffect(Player player, String sideEffectId, CompoundTag profileData) {
        WorldTriggerStateProvider.get(player).ifPresent(state -> {
            state.getSideEffectState().set(sideEffectId, profileData);
            state.markHydrated();
        });
    }

    public static void clearSideEffect(Player player) {
        // Still marks the state hydrated, so readers see "no side effect" from this state instead
        // of falling back to legacy data.
        syncSideEffect(player, "", new CompoundTag());
    }

    public static void syncProgression(Player player, CompoundTag progressionData) {
        WorldTriggerStateProvider.get(player).ifPresent(state -> {
            state.getProgressionState().setProgressionData(progressionData);
            state.markHydrated();
        });
    }

    private static void populateFromLegacy(Player player, WorldTriggerPlayerState state) {
        // Persistent-data keys that are absent give empty tags or an empty side-effect id, so a
        // player with no legacy data ends up hydrated with defaults.
        state.getTrionState().set(TrionHelper.getCurrentTrion(player), TrionHelper.getMaxTrion(player));

        CompoundTag holderData = copyCompound(player, "fightingstylesTriggerHolder");
        state.getLoadoutState().setHolderData(holderData);
        populateAbilityLoadout(holderData, state.getAbilityLoadoutState());

        state.getSideEffectState().set(
                player.getPersistentData().m_128461_("fightingstylesTrionSideEffect"),
                copyCompound(player, "fightingstylesTrionSideEffectProfile"));
        state.getProgressionState().setProgressionData(copyCompound(player, "fightingstylesBorderProgression"));
        state.markHydrated();
    }

    private static void populateAbilityLoadout(CompoundTag holderData, WorldTriggerAbilityLoadoutState abilityLoadoutState) {
        // Cleared first so assignments, active abilities and composites from an earlier loadout
        // cannot survive into the new one.
        abilityLoadoutState.clear();
        CompoundTag slotsTag = holderData.m_128425_(SLOTS_KEY, 10) ? holderData.m_128469_(SLOTS_KEY) : new CompoundTag();
        // Each slot gets the string stored under its id inside "Slots"; a missing entry reads as
        // an empty string.
        for (TriggerSlot slot : TriggerSlot.ORDERED) {
            String abilityId = slotsTag.m_128461_(slot.getId());
            abilityLoadoutState.setAssignedAbilityId(slot, abilityId);
        }

        // Missing indices read as 0 and a missing TriggerOn flag as false.
        abilityLoadoutState.setSelections(holderData.m_128451_(ACTIVE_MAIN_INDEX_KEY), holderData.m_128451_(ACTIVE_SUB_INDEX_KEY));
        abilityLoadoutState.setTriggerOn(holderData.m_128471_(TRIGGER_ON_KEY));

        // Must run after slots and selections are stored, because resolveActiveTrigger reads both
        // back; an id byId cannot map leaves that side null.
        TriggerItem.Type activeMain = resolveActiveTrigger(abilityLoadoutState, true);
        TriggerItem.Type activeSub = resolveActiveTrigger(abilityLoadoutState, false);
        abilityLoadoutState.setActiveAbilities(activeMain == null ? null : activeMain.getId(), activeSub == null ? null : activeSub.getId());
        abilityLoadoutState.setDerivedAbilityIds(deriveCompositeAbilities(activeMain, activeSub));
    }

    private static TriggerItem.Type resolveActiveTrigger(WorldTriggerAbilityLoadoutState abilityLoadoutState, boolean main) {
        TriggerSlot selectedSlot = TriggerSlot.fromSelection(main, main
                ? abilityLoadoutState.getMainSelectionIndex()
                : abilityLoadoutState.getSubSelectionIndex());
        return TriggerItem.Type.byId(abilityLoadoutState.getAssignedAbilityId(selectedSlot));
    }

    /**
     * Composites need both sides active. Pairs: GIMLET from ASTEROID+ASTEROID, HORNET from
     * HOUND+HOUND, TOMAHAWK from HOUND+METEOR, SALAMANDER from VIPER+METEOR, COBRA from
     * VIPER+ASTEROID. Since these pairs differ, at most one id is returned; main METEOR with sub
     * HOUND yields TOMAHAWK.
     */
    private static Collection<String> deriveCompositeAbilities(TriggerItem.Type activeMain, TriggerItem.Type activeSub) {
        if (activeMain == null || activeSub == null) {
            return List.of();
        }

        List<String> compositeIds = new ArrayList<>();
        addCompositeIfMatch(compositeIds, activeMain, activeSub, TriggerItem.Type.GIMLET, TriggerItem.Type.ASTEROID, TriggerItem.Type.ASTEROID);
        addCompositeIfMatch(compositeIds, activeMain, activeSub, TriggerItem.Type.HORNET, TriggerItem.Type.HOUND, TriggerItem.Type.HOUND);
        addCompositeIfMatch(compositeIds, activeMain, activeSub, TriggerItem.Type.TOMAHAWK, TriggerItem.Type.HOUND, TriggerItem.Type.METEOR);
        addCompositeIfMatch(compositeIds, activeMain, activeSub, TriggerItem.Type.SALAMANDER, TriggerItem.Type.VIPER, TriggerItem.Type.METEOR);
        addCompositeIfMatch(compositeIds, activeMain, activeSub, TriggerItem.Type.COBRA, TriggerItem.Type.VIPER, TriggerItem.Type.ASTEROID);
        return compositeIds;
    }

    private static void addCompositeIfMatch(List<String> compositeIds,
                                            TriggerItem.Type activeMain,
                                            TriggerItem.Type activeSub,
                                            TriggerItem.Type result,
                                            TriggerItem.Type first,
                                            TriggerItem.Type second) {
        // Either order matches, so main and sub may hold the two parts the other way round.
        boolean matches = (activeMain == first && activeSub == second) || (activeMain == second && activeSub == first);
        if (matches) {
            compositeIds.add(result.getId());
        }
    }

    /**
     * Returns a copy of the nested compound, or an empty tag when the key is absent or not a
     * compound, so the state never shares the player's persistent tag.
     */
    private static CompoundTag copyCompound(Player player, String key) {
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.m_128425_(key, 10)) {
            return new CompoundTag();
        }
        return persistentData.m_128469_(key).m_6426_();
    }
}
