// Stand-in for Minecraft's TranslatableContents: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/**
 * A translation key and its arguments; its text is the key's text in the language, formatted with the arguments,
 * or, where the language has no such key, the key with the arguments after it in brackets.
 */
public final class TranslatableContents implements ComponentContents {
    /** The language in use: translation key to text (the start fills it from the lang files). */
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Object[] NO_ARGS = new Object[0];

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? NO_ARGS : args;
    }

    @Override
    public String text() {
        Object[] texts = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        String format = LANGUAGE.get(key);
        // With no translation, the key gets its arguments appended in brackets here; Minecraft
        // shows the key alone.
        if (format == null) return args.length == 0 ? key : key + Arrays.toString(texts);
        try {
            return String.format(format, texts);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }

    @Override
    public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
