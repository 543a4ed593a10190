/*
 * Marks where a side effect's lore comes from, with a lowercase name used for serialization and
 * translation; DERIVED, for example, gives sideeffect.fightingstyles.lore.derived.
 */
package coms.fightingstyles.api.sideeffects;

public enum SideEffectLoreStatus {
    CANON("canon"),
    DERIVED("derived"),
    ORIGINAL("original");

    private final String serializedName;

    SideEffectLoreStatus(String serializedName) {
        this.serializedName = serializedName;
    }

    public String getSerializedName() {
        return this.serializedName;
    }

    public String getTranslationKey() {
        return "sideeffect.fightingstyles.lore." + this.serializedName;
    }
}
