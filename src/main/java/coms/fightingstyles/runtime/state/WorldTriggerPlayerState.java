/*
 * Holds one player's World Trigger data in five sub-states plus a hydrated flag, and converts it
 * to and from a single CompoundTag with a fixed key per section. Each nested state has the same
 * set/copyFrom/clear/save/load shape, so copyFrom, clear and the NBT methods call each sub-state
 * in the same order. The tag-backed states store copies of incoming tags and hand out copies, so
 * callers cannot change stored data through a reference they hold. The hydrated flag tells readers
 * whether these values should be used at all; only markHydrated, copyFrom and deserializeNBT can
 * set it true.
 */
package coms.fightingstyles.runtime.state;

import coms.fightingstyles.runtime.ability.WorldTriggerAbilityLoadoutState;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public final class WorldTriggerPlayerState implements INBTSerializable<CompoundTag> {
    private static final String HYDRATED_KEY = "Hydrated";
    private static final String TRION_KEY = "Trion";
    private static final String LOADOUT_KEY = "Loadout";
    private static final String ABILITY_LOADOUT_KEY = "AbilityLoadout";
    private static final String SIDE_EFFECT_KEY = "SideEffect";
    private static final String PROGRESSION_KEY = "Progression";

    private final TrionState trionState = new TrionState();
    private final LoadoutState loadoutState = new LoadoutState();
    private final WorldTriggerAbilityLoadoutState abilityLoadoutState = new WorldTriggerAbilityLoadoutState();
    private final SideEffectState sideEffectState = new SideEffectState();
    private final ProgressionState progressionState = new ProgressionState();
    /**
     * False until markHydrated, copyFrom or a non-empty saved tag sets it;
     * WorldTriggerRuntimeAccess ignores the whole state while it is false.
     */
    private boolean hydrated;

    public boolean isHydrated() {
        return this.hydrated;
    }

    public void markHydrated() {
        this.hydrated = true;
    }

    public TrionState getTrionState() {
        return this.trionState;
    }

    public LoadoutState getLoadoutState() {
        return this.loadoutState;
    }

    public WorldTriggerAbilityLoadoutState getAbilityLoadoutState() {
        return this.abilityLoadoutState;
    }

    public SideEffectState getSideEffectState() {
        return this.sideEffectState;
    }

    public ProgressionState getProgressionState() {
        return this.progressionState;
    }

    /**
     * Each section goes through its own setter, so trion values are clamped again and tags are
     * copied rather than shared with other.
     */
    public void copyFrom(WorldTriggerPlayerState other) {
        this.trionState.copyFrom(other.trionState);
        this.loadoutState.copyFrom(other.loadoutState);
        this.abilityLoadoutState.copyFrom(other.abilityLoadoutState);
        this.sideEffectState.copyFrom(other.sideEffectState);
        this.progressionState.copyFrom(other.progressionState);
        this.hydrated = other.hydrated;
    }

    public void clear() {
        this.trionState.clear();
        this.loadoutState.clear();
        this.abilityLoadoutState.clear();
        this.sideEffectState.clear();
        this.progressionState.clear();
        this.hydrated = false;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(HYDRATED_KEY, this.hydrated);
        tag.m_128365_(TRION_KEY, this.trionState.save());
        tag.m_128365_(LOADOUT_KEY, this.loadoutState.save());
        tag.m_128365_(ABILITY_LOADOUT_KEY, this.abilityLoadoutState.save());
        tag.m_128365_(SIDE_EFFECT_KEY, this.sideEffectState.save());
        tag.m_128365_(PROGRESSION_KEY, this.progressionState.save());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Clearing first means any section missing from the tag ends up at its default rather than
        // keeping earlier values; a null tag leaves everything cleared and unhydrated.
        clear();
        if (tag == null) {
            return;
        }
        // A section is loaded only when the tag stores it as a nested compound; a missing or
        // differently typed entry leaves that section at its cleared default.
        if (tag.m_128425_(TRION_KEY, 10)) {
            this.trionState.load(tag.m_128469_(TRION_KEY));
        }
        if (tag.m_128425_(LOADOUT_KEY, 10)) {
            this.loadoutState.load(tag.m_128469_(LOADOUT_KEY));
        }
        if (tag.m_128425_(ABILITY_LOADOUT_KEY, 10)) {
            this.abilityLoadoutState.load(tag.m_128469_(ABILITY_LOADOUT_KEY));
        }
        if (tag.m_128425_(SIDE_EFFECT_KEY, 10)) {
            this.sideEffectState.load(tag.m_128469_(SIDE_EFFECT_KEY));
        }
        if (tag.m_128425_(PROGRESSION_KEY, 10)) {
            this.progressionState.load(tag.m_128469_(PROGRESSION_KEY));
        }
        // Any non-empty saved tag counts as hydrated, even without the explicit flag.
        this.hydrated = tag.m_128471_(HYDRATED_KEY) || !tag.m_128456_();
    }

    public static final class TrionState {
        private static final String CURRENT_KEY = "Current";
        private static final String MAX_KEY = "Max";

        private int currentTrion;
        private int maxTrion;

        public int getCurrentTrion() {
            return this.currentTrion;
        }

        public int getMaxTrion() {
            return this.maxTrion;
        }

        /**
         * Max is clamped before current because the cap reads the clamped max. Negatives become 0,
         * and current is capped only when max is positive: set(150, 100) gives 150→100, set(-5,
         * 100) gives 0/100, and set(150, 0) keeps 150/0.
         */
        public void set(int currentTrion, int maxTrion) {
            this.maxTrion = Math.max(0, maxTrion);
            this.currentTrion = Math.max(0, currentTrion);
            if (this.maxTrion > 0 && this.currentTrion > this.maxTrion) {
                this.currentTrion = this.maxTrion;
            }
        }

        public void copyFrom(TrionState other) {
            set(other.currentTrion, other.maxTrion);
        }

        public void clear() {
            this.currentTrion = 0;
            this.maxTrion = 0;
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_(CURRENT_KEY, this.currentTrion);
            tag.m_128405_(MAX_KEY, this.maxTrion);
            return tag;
        }

        /**
         * Missing keys read as 0, so an empty tag loads as 0/0; both values pass through set and
         * get the same clamping.
         */
        public void load(CompoundTag tag) {
            set(tag.m_128451_(CURRENT_KEY), tag.m_128451_(MAX_KEY));
        }

        /**
         * Produces exactly the same tag as save.
         */
        public CompoundTag toLegacyTag() {
            return save();
        }
    }

    public static final class LoadoutState {
        /**
         * Never null: null input becomes an empty tag, and reads and saves return copies rather
         * than this instance.
         */
        private CompoundTag holderData = new CompoundTag();

        public CompoundTag getHolderData() {
            return this.holderData.m_6426_();
        }

        public void setHolderData(CompoundTag holderData) {
            this.holderData = holderData == null ? new CompoundTag() : holderData.m_6426_();
        }

        public void copyFrom(LoadoutState other) {
            setHolderData(other.holderData);
        }

        public void clear() {
            this.holderData = new CompoundTag();
        }

        public CompoundTag save() {
            return this.holderData.m_6426_();
        }

        public void load(CompoundTag tag) {
            setHolderData(tag);
        }
    }

    public static final class SideEffectState {
        private static final String SIDE_EFFECT_ID_KEY = "Id";
        private static final String PROFILE_KEY = "Profile";

        /**
         * An empty id is the cleared value, and null input is stored as empty too.
         */
        private String sideEffectId = "";
        private CompoundTag profileData = new CompoundTag();

        public String getSideEffectId() {
            return this.sideEffectId;
        }

        public CompoundTag getProfileData() {
            return this.profileData.m_6426_();
        }

        public void set(String sideEffectId, CompoundTag profileData) {
            this.sideEffectId = sideEffectId == null ? "" : sideEffectId;
            this.profileData = profileData == null ? new CompoundTag() : profileData.m_6426_();
        }

        public void copyFrom(SideEffectState other) {
            set(other.sideEffectId, other.profileData);
        }

        public void clear() {
            this.sideEffectId = "";
            this.profileData = new CompoundTag();
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(SIDE_EFFECT_ID_KEY, this.sideEffectId);
            tag.m_128365_(PROFILE_KEY, this.profileData.m_6426_());
            return tag;
        }

        /**
         * A missing id reads as an empty string; the profile is taken only when stored as a nested
         * compound, otherwise an empty tag is used.
         */
        public void load(CompoundTag tag) {
            set(tag.m_128461_(SIDE_EFFECT_ID_KEY), tag.m_128425_(PROFILE_KEY, 10) ? tag.m_128469_(PROFILE_KEY) : new CompoundTag());
        }
    }

    public static final class ProgressionState {
        /**
         * Same ownership rules as LoadoutState: never null, stored and returned as copies.
         */
        private CompoundTag progressionData = new CompoundTag();

        public CompoundTag getProgressionData() {
            return this.progressionData.m_6426_();
        }

        public void setProgressionData(CompoundTag progressionData) {
            this.progressionData = progressionData == null ? new CompoundTag() : progressionData.m_6426_();
        }

        public void copyFrom(ProgressionState other) {
            setProgressionData(other.progressionData);
        }

        public void clear() {
            this.progressionData = new CompoundTag();
        }

        public CompoundTag save() {
            return this.progressionData.m_6426_();
        }

        public void load(CompoundTag tag) {
            setProgressionData(tag);
        }
    }
}
