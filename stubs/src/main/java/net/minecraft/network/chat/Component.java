// Stand-in for Minecraft's Component: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

import java.util.List;

/** A chat text: its contents (literal text or translation key with arguments), a style and siblings.
 *  getString() gives the literal text or the translated text (TranslatableContents), then the siblings' strings. */
public interface Component extends com.mojang.brigadier.Message, FormattedText {
    /** getContents */
    ComponentContents m_214077_();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(m_214077_()).m_6270_(m_7383_());
        for (Component sibling : m_7360_()) copy.m_7220_(sibling.m_6881_());
        return copy;
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component sibling : m_7360_()) sb.append(sibling.getString());
        return sb.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, null));
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent(ComponentContents.f_237124_);
    }
}
