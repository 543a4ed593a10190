// Stand-in for Minecraft's ByteArrayTag: not the real class; only the members this mod calls.
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    /** getAsArray */
    public byte[] m_128227_() { return data; }

    @Override
    public byte m_7060_() { return 7; }

    @Override
    public Tag m_6426_() { return new ByteArrayTag(data.clone()); }

    /**
     * Gives Java's array text, such as [1, 2], while the game's getAsString gives the SNBT form
     * [B;1B,2B].
     */
    @Override
    public String m_7916_() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return m_7916_(); }
}
