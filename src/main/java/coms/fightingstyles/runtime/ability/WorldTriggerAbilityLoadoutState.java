/*
 * Holds one loadout of trigger abilities: ability ids assigned per trigger slot, main and sub
 * selection indices, an on/off flag, the active main and sub ability ids, and a list of derived
 * ability ids. Every setter validates its input against WorldTriggerAbilityRegistry, so unknown
 * ids are dropped or stored as empty strings and selections are clamped. The loadout round-trips
 * through NBT with save and load, and copyFrom goes through those same setters, so copied or
 * loaded data is re-validated.
 */
package coms.fightingstyles.runtime.ability;

import coms.fightingstyles.api.TriggerSlot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

import org.jetbrains.annotations.Nullable;

public final class WorldTriggerAbilityLoadoutState {
    private static final String SLOTS_KEY = "Slots";
    private static final String MAIN_SELECTION_KEY = "MainSelection";
    private static final String SUB_SELECTION_KEY = "SubSelection";
    private static final String TRIGGER_ON_KEY = "TriggerOn";
    private static final String ACTIVE_MAIN_ABILITY_KEY = "ActiveMainAbility";
    private static final String ACTIVE_SUB_ABILITY_KEY = "ActiveSubAbility";
    private static final String DERIVED_ABILITIES_KEY = "DerivedAbilities";

    /**
     * Slot ids map to ability ids as string entries; a missing key means the slot is unassigned,
     * so no empty-string entries are ever written here.
     */
    private final CompoundTag slots = new CompoundTag();
    private final List<String> derivedAbilityIds = new ArrayList<>();
    private int mainSelectionIndex;
    private int subSelectionIndex;
    private boolean triggerOn;
    /**
     * The active ids use the empty string for "none" internally so they can be written to NBT
     * directly; the getters turn it back into null.
     */
    private String activeMainAbilityId = "";
    private String activeSubAbilityId = "";

    public CompoundTag getSlots() {
        // Returns a copy, so callers cannot change the assignments without going through
        // setAssignedAbilityId.
        return slots.m_6426_();
    }

    @Nullable
    public String getAssignedAbilityId(TriggerSlot slot) {
        String abilityId = slots.m_128461_(slot.getId());
        // Reading a missing string key yields an empty string, so both unassigned slots and absent
        // keys come back as null.
        return abilityId.isEmpty() ? null : abilityId;
    }

    public void setAssignedAbilityId(TriggerSlot slot, @Nullable String abilityId) {
        // A null, empty or unregistered id removes the slot entry instead of storing it, so an
        // ability that is no longer registered is dropped when loaded or copied.
        if (abilityId == null || abilityId.isEmpty() || !WorldTriggerAbilityRegistry.contains(abilityId)) {
            slots.m_128473_(slot.getId());
            return;
        }
        slots.m_128359_(slot.getId(), abilityId);
    }

    public int getMainSelectionIndex() {
        return mainSelectionIndex;
    }

    public int getSubSelectionIndex() {
        return subSelectionIndex;
    }

    public void setSelections(int mainSelectionIndex, int subSelectionIndex) {
        this.mainSelectionIndex = clampSelection(mainSelectionIndex);
        this.subSelectionIndex = clampSelection(subSelectionIndex);
    }

    public boolean isTriggerOn() {
        return triggerOn;
    }

    public void setTriggerOn(boolean triggerOn) {
        this.triggerOn = triggerOn;
    }

    @Nullable
    public String getActiveMainAbilityId() {
        return activeMainAbilityId.isEmpty() ? null : activeMainAbilityId;
    }

    @Nullable
    public String getActiveSubAbilityId() {
        return activeSubAbilityId.isEmpty() ? null : activeSubAbilityId;
    }

    public void setActiveAbilities(@Nullable String activeMainAbilityId, @Nullable String activeSubAbilityId) {
        this.activeMainAbilityId = normalizeAbilityId(activeMainAbilityId);
        this.activeSubAbilityId = normalizeAbilityId(activeSubAbilityId);
    }

    public List<String> getDerivedAbilityIds() {
        return List.copyOf(derivedAbilityIds);
    }

    /**
     * Rebuilds the list in input order, keeping only the first occurrence of each registered id;
     * for example ["a", "x", "a"] with only "a" registered becomes ["a"].
     */
    public void setDerivedAbilityIds(Collection<String> abilityIds) {
        derivedAbilityIds.clear();
        for (String abilityId : abilityIds) {
            String normalized = normalizeAbilityId(abilityId);
            if (!normalized.isEmpty() && !derivedAbilityIds.contains(normalized)) {
                derivedAbilityIds.add(normalized);
            }
        }
    }

    public void clear() {
        // The key set is copied before removing so the loop does not change the collection it is
        // iterating.
        for (String slotId : List.copyOf(slots.m_128431_())) {
            slots.m_128473_(slotId);
        }
        derivedAbilityIds.clear();
        mainSelectionIndex = 0;
        subSelectionIndex = 0;
        triggerOn = false;
        activeMainAbilityId = "";
        activeSubAbilityId = "";
    }

    public void copyFrom(WorldTriggerAbilityLoadoutState other) {
        // Clearing first means anything other does not carry, such as a slot it leaves empty,
        // resets to the default instead of keeping this object's old value.
        clear();
        for (TriggerSlot slot : TriggerSlot.ORDERED) {
            setAssignedAbilityId(slot, other.getAssignedAbilityId(slot));
        }
        setSelections(other.mainSelectionIndex, other.subSelectionIndex);
        setTriggerOn(other.triggerOn);
        setActiveAbilities(other.activeMainAbilityId, other.activeSubAbilityId);
        setDerivedAbilityIds(other.derivedAbilityIds);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(SLOTS_KEY, slots.m_6426_());
        tag.m_128405_(MAIN_SELECTION_KEY, mainSelectionIndex);
        tag.m_128405_(SUB_SELECTION_KEY, subSelectionIndex);
        tag.m_128379_(TRIGGER_ON_KEY, triggerOn);
        tag.m_128359_(ACTIVE_MAIN_ABILITY_KEY, activeMainAbilityId);
        tag.m_128359_(ACTIVE_SUB_ABILITY_KEY, activeSubAbilityId);
        ListTag derivedList = new ListTag();
        for (String abilityId : derivedAbilityIds) {
            derivedList.add(StringTag.m_129297_(abilityId));
        }
        tag.m_128365_(DERIVED_ABILITIES_KEY, derivedList);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Clearing first, together with the getters returning 0, false or an empty string for
        // missing keys, gives older or partial tags default values.
        clear();
        // 10 = compound tag type
        if (tag.m_128425_(SLOTS_KEY, 10)) {
            CompoundTag storedSlots = tag.m_128469_(SLOTS_KEY);
            for (TriggerSlot slot : TriggerSlot.ORDERED) {
                // Only slots listed in TriggerSlot.ORDERED are read back, and each id is
                // re-checked against the registry.
                setAssignedAbilityId(slot, storedSlots.m_128461_(slot.getId()));
            }
        }
        setSelections(tag.m_128451_(MAIN_SELECTION_KEY), tag.m_128451_(SUB_SELECTION_KEY));
        setTriggerOn(tag.m_128471_(TRIGGER_ON_KEY));
        setActiveAbilities(tag.m_128461_(ACTIVE_MAIN_ABILITY_KEY), tag.m_128461_(ACTIVE_SUB_ABILITY_KEY));
        // 9 = list tag type, 8 = string element type
        if (tag.m_128425_(DERIVED_ABILITIES_KEY, 9)) {
            // The list is read as string elements, then routed through setDerivedAbilityIds so
            // duplicates and unregistered ids are removed.
            ListTag derivedList = tag.m_128437_(DERIVED_ABILITIES_KEY, 8);
            List<String> ids = new ArrayList<>();
            for (int index = 0; index < derivedList.size(); index++) {
                ids.add(derivedList.m_128778_(index));
            }
            setDerivedAbilityIds(ids);
        }
    }

    /**
     * Clamps into 0 to MAIN_SLOTS.size() minus 1; with four main slots, 7 becomes 3 and -2 becomes
     * 0, and with no main slots the result is 0.
     */
    private static int clampSelection(int index) {
        return Math.max(0, Math.min(TriggerSlot.MAIN_SLOTS.size() - 1, index));
    }

    private static String normalizeAbilityId(@Nullable String abilityId) {
        if (abilityId == null || abilityId.isEmpty() || !WorldTriggerAbilityRegistry.contains(abilityId)) {
            return "";
        }
        return abilityId;
    }
}
