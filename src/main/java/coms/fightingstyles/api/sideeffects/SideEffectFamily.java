/*
 * Enumerates seven side-effect families, each carrying a lowercase serialized name and a 24-bit
 * hex color, and derives each family's translation key from that name.
 */
package coms.fightingstyles.api.sideeffects;

public enum SideEffectFamily {
    PREDICTION("prediction", 0xF2D7FF),
    SENSORY("sensory", 0x8FF1FF),
    PRESENCE("presence", 0x9CE7C9),
    COGNITIVE("cognitive", 0xFFF0A8),
    EMPATHY("empathy", 0xFFC4D4),
    BATTLEFIELD_INTEL("battlefield_intel", 0xFFC98B),
    SQUAD_SUPPORT("squad_support", 0xAED7FF);

    private final String serializedName;
    private final int color;

    SideEffectFamily(String serializedName, int color) {
        this.serializedName = serializedName;
        this.color = color;
    }

    public String getSerializedName() {
        return serializedName;
    }

    public int getColor() {
        return color;
    }

    /**
     * For example, BATTLEFIELD_INTEL yields sideeffect.fightingstyles.family.battlefield_intel.
     */
    public String getTranslationKey() {
        return "sideeffect.fightingstyles.family." + serializedName;
    }
}
