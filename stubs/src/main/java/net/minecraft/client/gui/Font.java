// Stand-in for Minecraft's Font: not the real class; only the members this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Text measuring with a fixed glyph width (no glyphs are loaded or drawn). */
public class Font {
    /** the width every character is counted with */
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    /** width of a string */
    public int m_92895_(String text) {
        // Every char counts 6 here, § codes included; Minecraft's Font uses each glyph's width and
        // skips formatting codes.
        return text == null ? 0 : text.length() * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** split: the text's words wrapped into lines no wider than maxWidth */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(candidate) > maxWidth) {
                    lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        }
        return lines;
    }
}
