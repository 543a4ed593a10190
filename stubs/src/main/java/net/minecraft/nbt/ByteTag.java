// Stand-in for Minecraft's ByteTag: not the real class; only the members this mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte data) {
        // New object each call; Minecraft returns cached instances.
        return new ByteTag(data);
    }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public Number m_8103_() { return data; }
}
