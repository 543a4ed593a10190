// Stand-in for Minecraft's GsonHelper: not the real class; only the members this mod calls.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement member(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key);
        return e;
    }

    /** getAsString(object, key) */
    public static String m_13906_(JsonObject o, String key) {
        JsonElement e = member(o, key);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string");
        return e.getAsString();
    }

    /** getAsString(object, key, fallback) */
    public static String m_13851_(JsonObject o, String key, String fallback) {
        return o.has(key) ? m_13906_(o, key) : fallback;
    }

    /** getAsBoolean(object, key, fallback) */
    public static boolean m_13855_(JsonObject o, String key, boolean fallback) {
        // A non-primitive value fails here with Gson's own exception, not the JsonSyntaxException
        // Minecraft's version throws.
        return o.has(key) ? member(o, key).getAsBoolean() : fallback;
    }

    /** getAsFloat(object, key, fallback) */
    public static float m_13820_(JsonObject o, String key, float fallback) {
        return o.has(key) ? member(o, key).getAsFloat() : fallback;
    }

    /** getAsInt(object, key, fallback) */
    public static int m_13824_(JsonObject o, String key, int fallback) {
        return o.has(key) ? member(o, key).getAsInt() : fallback;
    }

    /** getAsJsonObject(object, key) */
    public static JsonObject m_13930_(JsonObject o, String key) {
        JsonElement e = member(o, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject");
        return e.getAsJsonObject();
    }

    /** getAsJsonObject(object, key, fallback) */
    public static JsonObject m_13841_(JsonObject o, String key, JsonObject fallback) {
        return o.has(key) ? m_13930_(o, key) : fallback;
    }

    /** getAsJsonArray(object, key) */
    public static JsonArray m_13933_(JsonObject o, String key) {
        JsonElement e = member(o, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }

    /** getAsJsonArray(object, key, fallback) */
    public static JsonArray m_13832_(JsonObject o, String key, JsonArray fallback) {
        return o.has(key) ? m_13933_(o, key) : fallback;
    }

    /** parse(reader) into an object */
    public static JsonObject m_13859_(Reader reader) {
        // Parses leniently, as Gson's JsonParser does, where Minecraft's version parses strictly.
        JsonElement e = JsonParser.parseReader(reader);
        if (!e.isJsonObject()) throw new JsonParseException("Expected a JSON object");
        return e.getAsJsonObject();
    }
}
