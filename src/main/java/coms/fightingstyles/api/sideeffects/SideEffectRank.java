/*
 * Four ranks, S to C, each carrying a lowercase serialized name, used for lookup and for
 * translation keys, and a color int.
 */
package coms.fightingstyles.api.sideeffects;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public enum SideEffectRank {
    /**
     * Declared in the order S, A, B, C; values() and therefore bySerializedName scan in this
     * order.
     */
    S("s", 0xEAD7FF),
    A("a", 0xFFD698),
    B("b", 0xA7F0FF),
    C("c", 0xBDE5B6);

    private final String serializedName;
    private final int color;

    SideEffectRank(String serializedName, int color) {
        this.serializedName = serializedName;
        this.color = color;
    }

    public String getSerializedName() {
        return this.serializedName;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Built from the serialized name, so rank A yields sideeffect.fightingstyles.rank.a.
     */
    public String getTranslationKey() {
        return "sideeffect.fightingstyles.rank." + this.serializedName;
    }

    /**
     * Linear, case-sensitive scan that returns null for an unknown name and for null input, since
     * equals returns false for null.
     */
    @Nullable
    public static SideEffectRank bySerializedName(String serializedName) {
        return Arrays.stream(values())
                .filter(rank -> rank.serializedName.equals(serializedName))
                .findFirst()
                .orElse(null);
    }
}
