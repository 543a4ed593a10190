// Stand-in for Minecraft's DoubleTag: not the real class; only the members this mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double data) {
        // New object each call; Minecraft reuses one instance for 0.0.
        return new DoubleTag(data);
    }

    @Override
    public byte m_7060_() { return 6; }

    @Override
    public Number m_8103_() { return data; }
}
