/*
 * Turns one Bedrock-style geometry JSON object into unmodifiable model records. parse reads the
 * first entry of the "minecraft:geometry" array, its description and each bone; parseBone reads
 * the bone's cubes through parseCube, which reads the cube's UV through parseUv. All vector fields
 * go through parseVec3 or parseVec2, which return a zero fallback for short arrays, so absent
 * optional keys end up as zero vectors. The methods are static and share no state.
 */
package coms.fightingstyles.client.assets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.GsonHelper;

public final class StandaloneGeoParser {
    private StandaloneGeoParser() {
    }

    /**
     * Only index 0 of the geometry array is read, so any further geometries in the same file are
     * ignored, and an empty array makes get(0) throw.
     */
    public static StandaloneGeoModelData parse(JsonObject root) {
        JsonArray geometryArray = GsonHelper.m_13933_(root, "minecraft:geometry");
        JsonObject geometry = geometryArray.get(0).getAsJsonObject();
        JsonObject description = GsonHelper.m_13930_(geometry, "description");
        List<StandaloneGeoBoneData> bones = new ArrayList<>();

        // Bones are parsed in file order, so the resulting list keeps the JSON order.
        for (JsonElement boneElement : GsonHelper.m_13832_(geometry, "bones", new JsonArray())) {
            bones.add(parseBone(boneElement.getAsJsonObject()));
        }

        // Texture size and visible bounds default to 0 when absent, and List.copyOf makes the bone
        // list unmodifiable.
        return new StandaloneGeoModelData(
            GsonHelper.m_13824_(description, "texture_width", 0),
            GsonHelper.m_13824_(description, "texture_height", 0),
            GsonHelper.m_13820_(description, "visible_bounds_width", 0.0F),
            GsonHelper.m_13820_(description, "visible_bounds_height", 0.0F),
            parseVec3(GsonHelper.m_13832_(description, "visible_bounds_offset", new JsonArray()), StandaloneAssetVec3.ZERO),
            List.copyOf(bones)
        );
    }

    private static StandaloneGeoBoneData parseBone(JsonObject boneObject) {
        List<StandaloneGeoCubeData> cubes = new ArrayList<>();
        for (JsonElement cubeElement : GsonHelper.m_13832_(boneObject, "cubes", new JsonArray())) {
            cubes.add(parseCube(cubeElement.getAsJsonObject()));
        }

        // parent is read straight from the object so that an absent key yields a null parent
        // instead of a default string.
        JsonElement parentElement = boneObject.get("parent");
        return new StandaloneGeoBoneData(
            GsonHelper.m_13906_(boneObject, "name"),
            parentElement == null ? null : parentElement.getAsString(),
            parseVec3(GsonHelper.m_13832_(boneObject, "pivot", new JsonArray()), StandaloneAssetVec3.ZERO),
            parseVec3(GsonHelper.m_13832_(boneObject, "rotation", new JsonArray()), StandaloneAssetVec3.ZERO),
            List.copyOf(cubes)
        );
    }

    /**
     * origin and size are read without a default argument, unlike pivot and rotation, which
     * default to an empty array and therefore to ZERO; inflate defaults to 0 and mirror to false.
     */
    private static StandaloneGeoCubeData parseCube(JsonObject cubeObject) {
        return new StandaloneGeoCubeData(
            parseVec3(GsonHelper.m_13933_(cubeObject, "origin"), StandaloneAssetVec3.ZERO),
            parseVec3(GsonHelper.m_13933_(cubeObject, "size"), StandaloneAssetVec3.ZERO),
            parseVec3(GsonHelper.m_13832_(cubeObject, "pivot", new JsonArray()), StandaloneAssetVec3.ZERO),
            parseVec3(GsonHelper.m_13832_(cubeObject, "rotation", new JsonArray()), StandaloneAssetVec3.ZERO),
            GsonHelper.m_13820_(cubeObject, "inflate", 0.0F),
            GsonHelper.m_13855_(cubeObject, "mirror", false),
            parseUv(cubeObject.get("uv"))
        );
    }

    /**
     * Three shapes are accepted: a missing or JSON-null uv gives no box UV and no faces, an array
     * such as [16, 0] gives a box UV of (16, 0) with no faces, and an object gives per-face
     * entries keyed by face name.
     */
    private static StandaloneGeoCubeUv parseUv(JsonElement uvElement) {
        if (uvElement == null || uvElement.isJsonNull()) {
            return new StandaloneGeoCubeUv(null, Map.of());
        }
        if (uvElement.isJsonArray()) {
            return new StandaloneGeoCubeUv(parseVec2(uvElement.getAsJsonArray(), new StandaloneAssetVec2(0.0F, 0.0F)), Map.of());
        }

        JsonObject uvObject = uvElement.getAsJsonObject();
        Map<String, StandaloneGeoFaceUv> faces = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : uvObject.entrySet()) {
            // Non-object values inside the uv object are skipped rather than failing the parse.
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject faceObject = entry.getValue().getAsJsonObject();
            faces.put(entry.getKey(), new StandaloneGeoFaceUv(
                parseVec2(GsonHelper.m_13832_(faceObject, "uv", new JsonArray()), new StandaloneAssetVec2(0.0F, 0.0F)),
                parseVec2(GsonHelper.m_13832_(faceObject, "uv_size", new JsonArray()), new StandaloneAssetVec2(0.0F, 0.0F))
            ));
        }
        // The per-face form never sets the box UV, and Map.copyOf does not keep the
        // LinkedHashMap's insertion order.
        return new StandaloneGeoCubeUv(null, Map.copyOf(faces));
    }

    /**
     * A null or short array returns the fallback, so [1, 2] gives ZERO, while [1, 2, 3, 4] uses
     * the first three values and ignores the fourth.
     */
    private static StandaloneAssetVec3 parseVec3(JsonArray array, StandaloneAssetVec3 fallback) {
        if (array == null || array.size() < 3) {
            return fallback;
        }
        return new StandaloneAssetVec3(
            array.get(0).getAsFloat(),
            array.get(1).getAsFloat(),
            array.get(2).getAsFloat()
        );
    }

    /**
     * Fewer than two elements return the fallback; any elements past the second are ignored.
     */
    private static StandaloneAssetVec2 parseVec2(JsonArray array, StandaloneAssetVec2 fallback) {
        if (array == null || array.size() < 2) {
            return fallback;
        }
        return new StandaloneAssetVec2(array.get(0).getAsFloat(), array.get(1).getAsFloat());
    }
}
