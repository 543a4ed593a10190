// Stand-in for Minecraft's LongTag: not the real class; only the members this mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /** valueOf */
    public static LongTag m_128882_(long data) {
        // New object each call; Minecraft caches -128 to 1024.
        return new LongTag(data);
    }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public Number m_8103_() { return data; }
}
