// Stand-in for Minecraft's MutableComponent: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(Style) */
    public MutableComponent m_130948_(Style added) {
        Style s = this.style;
        // Minecraft merges every field the added style sets, through applyTo; this stub carries
        // over only its color and formats.
        if (added.color() != null) s = s.m_131140_(added.color());
        for (ChatFormatting f : added.formats()) s = s.m_131157_(f);
        return m_6270_(s);
    }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    /** withStyle(formats...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return m_6270_(style.m_131152_(formats));
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public ComponentContents m_214077_() { return contents; }

    @Override
    public Style m_7383_() { return style; }

    /**
     * Minecraft hands out its live sibling list, so callers can add to it; here the view is
     * read-only and adding throws.
     */
    @Override
    public List<Component> m_7360_() { return Collections.unmodifiableList(siblings); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode(); }

    @Override
    public String toString() { return getString(); }
}
