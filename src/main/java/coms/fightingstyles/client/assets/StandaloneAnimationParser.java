/*
 * Converts an animation JSON tree into immutable clip, bone and keyframe records. parse sends each
 * named entry under "animations" to parseClip, which reads the loop flag, the length, per-bone
 * transforms and sound cues. parseTransform accepts several shapes of transform and returns a
 * time-sorted keyframe list. Scalars go through parseScalar, which keeps numbers as values and
 * hands other text to StandaloneAnimationExpression.parse; any resulting expression travels
 * through ParsedScalar and ParsedVector into the keyframe.
 */
package coms.fightingstyles.client.assets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

public final class StandaloneAnimationParser {
    private static final StandaloneAssetVec3 ZERO = StandaloneAssetVec3.ZERO;
    /**
     * Scale falls back to 1 on every axis, so an unreadable scale component leaves size unchanged,
     * while rotation and position fall back to ZERO.
     */
    private static final StandaloneAssetVec3 ONE = new StandaloneAssetVec3(1.0F, 1.0F, 1.0F);

    private StandaloneAnimationParser() {
    }

    public static StandaloneAnimationSet parse(JsonObject root) {
        Map<String, StandaloneAnimationClip> clips = new LinkedHashMap<>();
        JsonObject animations = GsonHelper.m_13841_(root, "animations", new JsonObject());
        // Each value under animations must be a JSON object, because getAsJsonObject throws
        // IllegalStateException otherwise and the whole parse fails.
        for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
            clips.put(entry.getKey(), parseClip(entry.getValue().getAsJsonObject()));
        }
        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so the file
        // order kept by the LinkedHashMap is lost.
        return new StandaloneAnimationSet(Map.copyOf(clips));
    }

    private static StandaloneAnimationClip parseClip(JsonObject clipObject) {
        JsonObject bonesObject = GsonHelper.m_13841_(clipObject, "bones", new JsonObject());
        Map<String, StandaloneBoneAnimationData> bones = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : bonesObject.entrySet()) {
            bones.put(entry.getKey(), parseBoneAnimation(entry.getValue().getAsJsonObject()));
        }

        return new StandaloneAnimationClip(
                parseLoop(clipObject.get("loop")),
                GsonHelper.m_13820_(clipObject, "animation_length", 0.0F),
                Map.copyOf(bones),
                parseSoundEffects(GsonHelper.m_13841_(clipObject, "sound_effects", new JsonObject())));
    }

    /**
     * A bone missing a rotation, position or scale key gets an empty keyframe list for it; the
     * fallback only fills axes that cannot be read.
     */
    private static StandaloneBoneAnimationData parseBoneAnimation(JsonObject boneObject) {
        return new StandaloneBoneAnimationData(
                parseTransform(boneObject.get("rotation"), ZERO),
                parseTransform(boneObject.get("position"), ZERO),
                parseTransform(boneObject.get("scale"), ONE));
    }

    /**
     * A single scalar or array, or an object carrying vector, post or pre, gives one keyframe at
     * time 0. Any other object is read as a map from time strings to keyframes. For example,
     * {"0.5": [1, 2, 3], "0.0": 5} gives (5, 5, 5) at 0.0 and (1, 2, 3) at 0.5.
     */
    private static List<StandaloneAnimationKeyframe> parseTransform(JsonElement transformElement, StandaloneAssetVec3 fallbackValue) {
        if (transformElement == null || transformElement.isJsonNull()) {
            return List.of();
        }

        if (transformElement.isJsonPrimitive()) {
            return List.of(createKeyframe(0.0F, parseUniformVec3(transformElement, fallbackValue), null));
        }

        if (transformElement.isJsonArray()) {
            return List.of(createKeyframe(0.0F, parseVec3(transformElement.getAsJsonArray(), fallbackValue), null));
        }

        if (!transformElement.isJsonObject()) {
            return List.of();
        }

        JsonObject transformObject = transformElement.getAsJsonObject();
        // Any of the three keys selects the single-keyframe form whatever its type. So {"post": 5}
        // yields one keyframe holding the fallback vector, because only arrays are read as
        // vectors.
        if (hasKeyframeVector(transformObject)) {
            return List.of(parseKeyframe(0.0F, transformObject, fallbackValue));
        }

        List<StandaloneAnimationKeyframe> keyframes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : transformObject.entrySet()) {
            float time;
            // Keys that are not numbers are skipped, and so are entries whose value is JSON null.
            try {
                time = Float.parseFloat(entry.getKey());
            } catch (NumberFormatException ignored) {
                continue;
            }

            JsonElement value = entry.getValue();
            if (value.isJsonArray()) {
                keyframes.add(createKeyframe(time, parseVec3(value.getAsJsonArray(), fallbackValue), null));
            } else if (value.isJsonPrimitive()) {
                keyframes.add(createKeyframe(time, parseUniformVec3(value, fallbackValue), null));
            } else if (value.isJsonObject()) {
                keyframes.add(parseKeyframe(time, value.getAsJsonObject(), fallbackValue));
            }
        }

        // List.sort is stable, so keys with equal times, such as 1 and 1.0, keep their file order.
        keyframes.sort(Comparator.comparingDouble(StandaloneAnimationKeyframe::time));
        return List.copyOf(keyframes);
    }

    private static StandaloneAnimationKeyframe parseKeyframe(float time, JsonObject keyframeObject, StandaloneAssetVec3 fallbackValue) {
        return createKeyframe(time, parseKeyframeVector(keyframeObject, fallbackValue), parseEasing(keyframeObject));
    }

    /**
     * Only entries with an object value and a numeric key become cues. The effect is read with an
     * empty string passed as its default, and the cues are sorted by time.
     */
    private static List<StandaloneSoundKeyframe> parseSoundEffects(JsonObject soundEffectsObject) {
        List<StandaloneSoundKeyframe> keyframes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : soundEffectsObject.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }

            float time;
            try {
                time = Float.parseFloat(entry.getKey());
            } catch (NumberFormatException ignored) {
                continue;
            }

            JsonObject soundObject = entry.getValue().getAsJsonObject();
            keyframes.add(new StandaloneSoundKeyframe(time, GsonHelper.m_13851_(soundObject, "effect", "")));
        }
        keyframes.sort(Comparator.comparingDouble(StandaloneSoundKeyframe::time));
        return List.copyOf(keyframes);
    }

    /**
     * A boolean is used as it is. Any other value is read as text: blank text, or false in any
     * letter case, gives false, and everything else gives true, including the number 0 and text
     * such as hold_on_last_frame.
     */
    private static boolean parseLoop(JsonElement loopElement) {
        if (loopElement == null || loopElement.isJsonNull()) {
            return false;
        }

        if (loopElement.isJsonPrimitive() && loopElement.getAsJsonPrimitive().isBoolean()) {
            return loopElement.getAsBoolean();
        }

        return !loopElement.getAsString().isBlank() && !"false".equalsIgnoreCase(loopElement.getAsString());
    }

    /**
     * An array with fewer than three elements gives the whole fallback vector with no expressions.
     * Elements past the third are ignored, and each axis falls back on its own, so [1, "x", 3]
     * under ZERO gives (1, 0, 3).
     */
    private static ParsedVector parseVec3(JsonArray array, StandaloneAssetVec3 fallback) {
        if (array == null || array.size() < 3) {
            return new ParsedVector(fallback, null, null, null);
        }

        ParsedScalar x = parseScalar(array.get(0), fallback.x());
        ParsedScalar y = parseScalar(array.get(1), fallback.y());
        ParsedScalar z = parseScalar(array.get(2), fallback.z());
        return new ParsedVector(
                new StandaloneAssetVec3(x.value(), y.value(), z.value()),
                x.expression(),
                y.expression(),
                z.expression());
    }

    /**
     * One scalar fills all three axes and shares its expression, if any, across them; only
     * fallbackValue.x() serves as the fallback.
     */
    private static ParsedVector parseUniformVec3(JsonElement element, StandaloneAssetVec3 fallbackValue) {
        ParsedScalar scalar = parseScalar(element, fallbackValue.x());
        return new ParsedVector(
                new StandaloneAssetVec3(scalar.value(), scalar.value(), scalar.value()),
                scalar.expression(),
                scalar.expression(),
                scalar.expression());
    }

    /**
     * Non-primitives and blank text take the fallback, and numbers and numeric text take their
     * value. Other text becomes an expression with a stored value of 0, which resolveVector
     * replaces by evaluating the expression. A boolean such as true matches no pattern and takes
     * the fallback.
     */
    private static ParsedScalar parseScalar(JsonElement element, float fallbackValue) {
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return new ParsedScalar(fallbackValue, null);
        }

        if (element.getAsJsonPrimitive().isNumber()) {
            return new ParsedScalar(element.getAsFloat(), null);
        }

        String rawValue = element.getAsString().trim();
        if (rawValue.isEmpty()) {
            return new ParsedScalar(fallbackValue, null);
        }

        try {
            return new ParsedScalar(Float.parseFloat(rawValue), null);
        } catch (NumberFormatException ignored) {
        }

        StandaloneAnimationExpression expression = StandaloneAnimationExpression.parse(rawValue);
        return expression == null
                ? new ParsedScalar(fallbackValue, null)
                : new ParsedScalar(0.0F, expression);
    }

    private static boolean hasKeyframeVector(JsonObject keyframeObject) {
        return keyframeObject.has("vector") || keyframeObject.has("post") || keyframeObject.has("pre");
    }

    /**
     * An array under vector wins over post, and post wins over pre; a key whose value is not an
     * array is passed over.
     */
    private static ParsedVector parseKeyframeVector(JsonObject keyframeObject, StandaloneAssetVec3 fallbackValue) {
        if (keyframeObject.has("vector") && keyframeObject.get("vector").isJsonArray()) {
            return parseVec3(keyframeObject.getAsJsonArray("vector"), fallbackValue);
        }
        if (keyframeObject.has("post") && keyframeObject.get("post").isJsonArray()) {
            return parseVec3(keyframeObject.getAsJsonArray("post"), fallbackValue);
        }
        if (keyframeObject.has("pre") && keyframeObject.get("pre").isJsonArray()) {
            return parseVec3(keyframeObject.getAsJsonArray("pre"), fallbackValue);
        }
        return new ParsedVector(fallbackValue, null, null, null);
    }

    /**
     * easing takes precedence over lerp_mode, null is passed as the default, and with neither key
     * the result is null.
     */
    private static String parseEasing(JsonObject keyframeObject) {
        return keyframeObject.has("easing")
                ? GsonHelper.m_13851_(keyframeObject, "easing", null)
                : keyframeObject.has("lerp_mode")
                        ? GsonHelper.m_13851_(keyframeObject, "lerp_mode", null)
                        : null;
    }

    private static StandaloneAnimationKeyframe createKeyframe(float time, ParsedVector vector, @Nullable String easing) {
        return new StandaloneAnimationKeyframe(
                time,
                vector.vector(),
                easing,
                vector.xExpression(),
                vector.yExpression(),
                vector.zExpression());
    }

    /**
     * One parsed axis: its literal value, plus, for formula text, the expression that replaces
     * that value when the keyframe is resolved.
     */
    private record ParsedScalar(float value, @Nullable StandaloneAnimationExpression expression) {
    }

    private record ParsedVector(
            StandaloneAssetVec3 vector,
            @Nullable StandaloneAnimationExpression xExpression,
            @Nullable StandaloneAnimationExpression yExpression,
            @Nullable StandaloneAnimationExpression zExpression) {
    }
}
