/*
 * Immutable record of a side effect: its type plus familiarity, visual cooldown and flag ints,
 * each clamped to be non-negative. Changes go through the with methods, which return a new
 * profile, and save and load convert it to and from a compound tag that stores the type by its id
 * string.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.SideEffectType;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public final class SideEffectProfile {
    /**
     * Tag keys shared by save and load; changing them stops load from reading tags saved under the
     * old keys.
     */
    private static final String TYPE_KEY = "Type";
    private static final String FAMILIARITY_KEY = "Familiarity";
    private static final String VISUAL_COOLDOWN_KEY = "VisualCooldown";
    private static final String FLAGS_KEY = "Flags";

    private final SideEffectType sideEffectType;
    private final int familiarity;
    private final int visualCooldown;
    private final int flags;

    /**
     * Negative inputs become 0, and since every with copy and load go through this constructor,
     * the clamp applies to them too. sideEffectType is stored as given and must be non-null for
     * save to work.
     */
    public SideEffectProfile(SideEffectType sideEffectType, int familiarity, int visualCooldown, int flags) {
        this.sideEffectType = sideEffectType;
        this.familiarity = Math.max(0, familiarity);
        this.visualCooldown = Math.max(0, visualCooldown);
        this.flags = Math.max(0, flags);
    }

    public SideEffectType getSideEffectType() {
        return this.sideEffectType;
    }

    public int getFamiliarity() {
        return this.familiarity;
    }

    public int getVisualCooldown() {
        return this.visualCooldown;
    }

    public int getFlags() {
        return this.flags;
    }

    public SideEffectProfile withFamiliarity(int familiarity) {
        return new SideEffectProfile(this.sideEffectType, familiarity, this.visualCooldown, this.flags);
    }

    public SideEffectProfile withVisualCooldown(int visualCooldown) {
        return new SideEffectProfile(this.sideEffectType, this.familiarity, visualCooldown, this.flags);
    }

    public SideEffectProfile withFlags(int flags) {
        return new SideEffectProfile(this.sideEffectType, this.familiarity, this.visualCooldown, flags);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The type is written as its id string, which load resolves back through
        // SideEffectType.byId.
        tag.m_128359_(TYPE_KEY, this.sideEffectType.getId());
        tag.m_128405_(FAMILIARITY_KEY, this.familiarity);
        tag.m_128405_(VISUAL_COOLDOWN_KEY, this.visualCooldown);
        tag.m_128405_(FLAGS_KEY, this.flags);
        return tag;
    }

    /**
     * Returns null when the tag is null, has no string under Type, or names an id that byId does
     * not resolve; otherwise the three ints are read and pass through the constructor's clamp.
     */
    @Nullable
    public static SideEffectProfile load(@Nullable CompoundTag tag) {
        // 8 = string tag type
        if (tag == null || !tag.m_128425_(TYPE_KEY, 8)) {
            return null;
        }

        SideEffectType type = SideEffectType.byId(tag.m_128461_(TYPE_KEY));
        if (type == null) {
            return null;
        }

        return new SideEffectProfile(
                type,
                tag.m_128451_(FAMILIARITY_KEY),
                tag.m_128451_(VISUAL_COOLDOWN_KEY),
                tag.m_128451_(FLAGS_KEY)
        );
    }
}
