/*
 * Checks that every translation key given as a literal first argument to m_237115_ or m_237110_
 * anywhere under src/main/java has an entry in en_us.json. The source files are matched with a
 * regex over their whole text, and the keys found are collected into one sorted set and then
 * compared with the keys of the JSON file. Both paths are relative, so the test has to run with
 * the project root as its working directory.
 */
package coms.fightingstyles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every translation key written as a literal in a Component.m_237115_/m_237110_ call has an English text. */
class LangKeysTest {
    // The key must be the whole first argument: "prefix." + id is a built key, not a literal one.
    private static final Pattern LITERAL_KEY = Pattern.compile("m_23711[05]_\\(\\s*\"([^\"\\\\]+)\"\\s*[,)]");

    @Test
    void everyLiteralKeyHasAnEnglishText() throws IOException {
        JsonObject lang;
        try (var reader = Files.newBufferedReader(Path.of("src/main/resources/assets/fightingstyles/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = JsonParser.parseReader(reader).getAsJsonObject();
        }

        // A TreeSet drops duplicate keys and lists the missing ones in sorted order.
        Set<String> keys = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // Casting to Iterable allows a plain for loop, so the IOException from readString can
            // leave the method; a lambda passed to forEach could not throw it.
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".java"))::iterator) {
                // The pattern runs over the whole file, so a call with whitespace or a line break
                // after the bracket still matches; keys holding a quote or a backslash are never
                // picked up.
                Matcher matcher = LITERAL_KEY.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (matcher.find()) {
                    keys.add(matcher.group(1));
                }
            }
        }

        // Without this floor, a pattern that stopped matching would find no keys and the check
        // below would pass on an empty set.
        assertTrue(keys.size() > 100, "the scan found only " + keys.size() + " keys");
        Set<String> missing = new TreeSet<>(keys);
        missing.removeAll(lang.keySet());
        assertTrue(missing.isEmpty(), "keys without an English text in en_us.json: " + missing);
    }
}
