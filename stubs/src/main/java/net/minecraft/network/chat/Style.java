// Stand-in for Minecraft's Style: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** The formatting of a component: a colour and format flags; kept, never drawn. */
public final class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** applyFormat: a colour replaces the colour, a format is added, RESET clears */
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.m_126664_()) return new Style(f, formats);
        EnumSet<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(f);
        return new Style(color, set);
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return s;
    }

    /** withColor */
    public Style m_131140_(ChatFormatting f) {
        // Null or a non-colour format returns this style here; Minecraft's withColor gives a style
        // with no colour.
        return f != null && f.m_126664_() ? new Style(f, formats) : this;
    }

    /** the colour, or null */
    public ChatFormatting color() { return color; }

    /** the format flags (bold, italic, ...) */
    public Set<ChatFormatting> formats() { return formats; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.formats.equals(formats);
    }

    @Override
    public int hashCode() { return 31 * java.util.Objects.hashCode(color) + formats.hashCode(); }

    @Override
    public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
