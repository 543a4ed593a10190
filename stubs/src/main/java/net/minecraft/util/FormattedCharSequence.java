// Stand-in for Minecraft's FormattedCharSequence: not the real class; only the members this mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A line of text ready to draw; here it only keeps the plain text. */
public interface FormattedCharSequence {
    /** the plain text of the line */
    String text();

    /** forward(text, style) */
    static FormattedCharSequence m_13714_(String text, Style style) {
        // Drops the style, unlike Minecraft.
        return () -> text;
    }
}
