/*
 * Describes one side effect as an immutable set of properties: its type, title, rank, lore status,
 * family, manifest weight, visual profile, translation base key, passive icon, exclusive tags and
 * passive tick interval. Instances are made only through builder(), which takes the required
 * properties, optionally adds exclusive tags and a tick interval, and then calls build. The
 * description, short, rank and flavor keys are derived by appending a suffix to the base key.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.SideEffectType;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class SideEffectDefinition {

    private final SideEffectType type;
    private final String title;
    private final SideEffectRank rank;
    private final SideEffectLoreStatus loreStatus;
    private final SideEffectFamily family;
    private final int manifestWeight;
    private final SideEffectVisualProfile visualProfile;
    private final Set<String> exclusiveTags;
    private final String translationBaseKey;
    private final ResourceLocation passiveIcon;
    private final int passiveTickInterval;

    private SideEffectDefinition(Builder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.rank = builder.rank;
        this.loreStatus = builder.loreStatus;
        this.family = builder.family;
        this.manifestWeight = builder.manifestWeight;
        this.visualProfile = builder.visualProfile;
        // Set.copyOf gives an immutable snapshot, so tags added to the builder after build do not
        // reach this definition; it does not keep the builder's insertion order, and a null tag
        // makes it throw.
        this.exclusiveTags = Set.copyOf(builder.exclusiveTags);
        this.translationBaseKey = builder.translationBaseKey;
        this.passiveIcon = builder.passiveIcon;
        this.passiveTickInterval = builder.passiveTickInterval;
    }

    public SideEffectType getType() {
        return this.type;
    }

    /**
     * Delegates to the type, so a definition built with a null type throws here.
     */
    public String getId() {
        return this.type.getId();
    }

    public String getTitle() {
        return this.title;
    }

    public SideEffectRank getRank() {
        return this.rank;
    }

    public SideEffectLoreStatus getLoreStatus() {
        return this.loreStatus;
    }

    public SideEffectFamily getFamily() {
        return this.family;
    }

    public int getManifestWeight() {
        return manifestWeight;
    }

    public SideEffectVisualProfile getVisualProfile() {
        return visualProfile;
    }

    public Set<String> getExclusiveTags() {
        return exclusiveTags;
    }

    public String getTranslationBaseKey() {
        return translationBaseKey;
    }

    /**
     * A base key of "a.b" gives "a.b.desc"; the other key getters differ only in suffix.
     */
    public String getDescriptionKey() {
        return translationBaseKey + ".desc";
    }

    public String getShortKey() {
        return translationBaseKey + ".short";
    }

    public String getRankKey() {
        return translationBaseKey + ".rank";
    }

    public String getFlavorKey() {
        return translationBaseKey + ".flavor";
    }

    public ResourceLocation getPassiveIcon() {
        return this.passiveIcon;
    }

    public int getPassiveTickInterval() {
        return this.passiveTickInterval;
    }

    /**
     * The interval defaults to 0 when tickInterval is never called, which means no passive
     * ticking; negative values also count as not ticking.
     */
    public boolean ticksPassively() {
        return this.passiveTickInterval > 0;
    }

    /**
     * The arguments are stored unchecked, so nulls pass through to the built definition.
     */
    public static Builder builder(
            SideEffectType type,
            String title,
            SideEffectRank rank,
            SideEffectLoreStatus loreStatus,
            SideEffectFamily family,
            int manifestWeight,
            SideEffectVisualProfile visualProfile,
            String translationBaseKey,
            ResourceLocation passiveIcon
    ) {
        return new Builder(type, title, rank, loreStatus, family, manifestWeight, visualProfile, translationBaseKey, passiveIcon);
    }

    public static final class Builder {
        private final SideEffectType type;
        private final String title;
        private final SideEffectRank rank;
        private final SideEffectLoreStatus loreStatus;
        private final SideEffectFamily family;
        private final int manifestWeight;
        private final SideEffectVisualProfile visualProfile;
        private final String translationBaseKey;
        private final ResourceLocation passiveIcon;
        /**
         * Adding the same tag twice keeps one entry.
         */
        private final Set<String> exclusiveTags = new LinkedHashSet<>();
        private int passiveTickInterval;

        private Builder(
                SideEffectType type,
                String title,
                SideEffectRank rank,
                SideEffectLoreStatus loreStatus,
                SideEffectFamily family,
                int manifestWeight,
                SideEffectVisualProfile visualProfile,
                String translationBaseKey,
                ResourceLocation passiveIcon
        ) {
            this.type = type;
            this.title = title;
            this.rank = rank;
            this.loreStatus = loreStatus;
            this.family = family;
            this.manifestWeight = manifestWeight;
            this.visualProfile = visualProfile;
            this.translationBaseKey = translationBaseKey;
            this.passiveIcon = passiveIcon;
        }

        public Builder tickInterval(int passiveTickInterval) {
            this.passiveTickInterval = passiveTickInterval;
            return this;
        }

        public Builder exclusiveTag(String exclusiveTag) {
            this.exclusiveTags.add(exclusiveTag);
            return this;
        }

        /**
         * Each call makes a new definition from the builder's current state, so one builder can
         * produce several definitions with different tags.
         */
        public SideEffectDefinition build() {
            return new SideEffectDefinition(this);
        }
    }
}
