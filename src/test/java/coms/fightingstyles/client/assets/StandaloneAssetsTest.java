/*
 * Tests the standalone weapon asset pipeline on two inline JSON documents. StandaloneGeoParser
 * turns the geometry JSON into model data, StandaloneBedrockModelBuilder builds a part tree from
 * it, StandaloneBedrockModelTransforms resolves part and cube poses, and StandaloneAnimationParser
 * reads keyframed clips. The last test loads both documents through StandaloneWeaponAssetManager
 * as a resource reload, starts a clip on the main hand, and samples bone poses while ticking a
 * client level.
 */
package coms.fightingstyles.client.assets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import coms.fightingstyles.client.animation.StandaloneHeldWeaponAnimationRuntime;
import coms.fightingstyles.client.animation.StandaloneWeaponBonePose;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;

class StandaloneAssetsTest {
    /**
     * Three bones chained root, barrel, sight. Barrel's cube uses box UV, while sight's cube has
     * its own pivot and rotation plus per-face UV.
     */
    static final String GEO = """
            {"format_version": "1.12.0", "minecraft:geometry": [{
              "description": {"identifier": "geometry.test_gun", "texture_width": 32, "texture_height": 16},
              "bones": [
                {"name": "root", "pivot": [0, 0, 0]},
                {"name": "barrel", "parent": "root", "pivot": [2, 10, 0], "rotation": [0, 0, 90],
                 "cubes": [{"origin": [1, 8, -1], "size": [2, 4, 2], "uv": [0, 0]}]},
                {"name": "sight", "parent": "barrel", "pivot": [2, 12, 0],
                 "cubes": [{"origin": [1, 12, 0], "size": [1, 1, 1], "pivot": [1, 12, 0], "rotation": [45, 0, 0],
                            "uv": {"north": {"uv": [4, 4], "uv_size": [1, 1]}}}]}
              ]}]}
            """;
    /**
     * Sight's scale has a time key that is not a number and a vector of only two values, so both
     * parser fallbacks are exercised.
     */
    static final String ANIMATION = """
            {"animations": {"fire": {"animation_length": 1.0, "bones": {
              "barrel": {
                "rotation": {"0.0": [0, 0, 0], "1.0": {"vector": [90, 0, 0], "easing": "easeInSine"}},
                "position": [0, 2, 0]},
              "sight": {"scale": {"bad": [5, 5, 5], "0.5": [2, 2]}}
            }}}}
            """;

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void geoModelBuildsItsPartTree() {
        StandaloneGeoModelData data = StandaloneGeoParser.parse(json(GEO));
        assertEquals(32, data.textureWidth());
        assertEquals(3, data.bones().size());
        // Bones keep their file order, so index 2 is sight, whose parent is barrel.
        assertEquals("barrel", data.bones().get(2).parent());
        assertNotNull(data.bones().get(1).cubes().get(0).uv().boxUv());

        StandaloneBedrockModel model = StandaloneBedrockModelBuilder.build(data);
        StandaloneBedrockPart root = model.getPart("root");
        StandaloneBedrockPart barrel = model.getPart("barrel");
        assertEquals(List.of(root), model.getRoots());
        assertSame(root, barrel.getParent());
        assertEquals(List.of(root, barrel, model.getPart("sight")), model.getPath("sight"));
        // the rotated cube of "sight" becomes an unnamed child part
        assertNull(model.getPart("sight").getChildren().get(0).getName());
        assertEquals(1, barrel.getCubes().size());

        // root pivot y = 24 - 0, barrel relative to it: (2, 0 - 10, 0), in sixteenths of a block
        Vector3f origin = StandaloneBedrockModelTransforms.resolvePartPose(model, "barrel").getTranslation(new Vector3f());
        assertEquals(2.0F / 16.0F, origin.x(), 1.0E-5F);
        assertEquals(14.0F / 16.0F, origin.y(), 1.0E-5F);

        // the barrel turns 90 degrees about z: its cube centre (2, -4, 0 in part space) swings onto x
        Matrix4f center = StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(model, "barrel");
        Vector3f centerPos = center.getTranslation(new Vector3f());
        Vector3f cube = barrel.getCubes().get(0).getCenter();
        // A 90-degree turn about z maps part-space (x, y) to (−y, x), so the centre's x is
        // origin.x − cube.y / 16 and its y is origin.y + cube.x / 16.
        assertEquals(origin.x() - cube.y() / 16.0F, centerPos.x(), 1.0E-5F);
        assertEquals(origin.y() + cube.x() / 16.0F, centerPos.y(), 1.0E-5F);
    }

    @Test
    void animationParsesKeyframesAndFallsBackOnBadValues() {
        StandaloneAnimationSet set = StandaloneAnimationParser.parse(json(ANIMATION));
        StandaloneAnimationClip fire = set.get("fire");
        assertEquals(1.0F, fire.animationLength());
        StandaloneBoneAnimationData barrel = fire.bones().get("barrel");
        // Rotation keyframes sit at 0.0 and 1.0, with the object form giving the second one both a
        // vector and an easing; the bare position array becomes one keyframe with y = 2.
        assertEquals(2, barrel.rotation().size());
        assertEquals("easeInSine", barrel.rotation().get(1).easing());
        assertEquals(2.0F, barrel.position().get(0).vector().y());
        // a time that is not a number is skipped; a vector of two values falls back to the scale's one
        List<StandaloneAnimationKeyframe> sightScale = fire.bones().get("sight").scale();
        // Only the 0.5 keyframe survives, with its two-value vector replaced so that x reads 1.
        assertEquals(1, sightScale.size());
        assertEquals(1.0F, sightScale.get(0).vector().x());
    }

    @Test
    void geoWithoutGeometryIsRefused() {
        // A document with format_version alone has no minecraft:geometry array and is refused with
        // JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> StandaloneGeoParser.parse(json("{\"format_version\": \"1.12.0\"}")));
    }

    @Test
    void heldWeaponAnimationPosesBonesAtTheirTime() {
        // A lambda resource manager: listing geo/item returns the model resource and any other
        // directory returns the animation resource, each opening its JSON as UTF-8 bytes.
        ResourceManager resources = (directory, filter) -> {
            boolean model = directory.equals("geo/item");
            String text = model ? GEO : ANIMATION;
            return Map.of(
                    model ? StandaloneWeaponAssetLocator.modelResource("test_gun") : StandaloneWeaponAssetLocator.animationResource("test_gun"),
                    new Resource("test", () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        };
        StandaloneWeaponAssetManager assets = StandaloneWeaponAssetManager.INSTANCE;
        // Runs the reload by hand, passing the result of m_5944_ straight into m_5787_, with null
        // for the remaining arguments.
        assets.m_5787_(assets.m_5944_(resources, null), resources, null);
        assertNotNull(assets.getRuntimeModel(StandaloneWeaponAssetLocator.assetId("test_gun")));

        Minecraft minecraft = Minecraft.m_91087_();
        // Ticking this level drives the runtime: 10 ticks are half a second at 20 ticks a second.
        minecraft.f_91073_ = new ClientLevel(0L);
        StandaloneHeldWeaponAnimationRuntime.play(InteractionHand.MAIN_HAND, "test_gun", List.of("fire"));
        for (int tick = 0; tick < 10; tick++) {
            minecraft.f_91073_.tick();
        }

        // half a second into a one-second clip: the barrel is half way to 90 degrees, its position held
        StandaloneWeaponBonePose barrel = StandaloneHeldWeaponAnimationRuntime.getBonePoses(InteractionHand.MAIN_HAND, "test_gun", 0.0F).get("barrel");
        // Half of 90 degrees is 45, expected in radians.
        assertEquals(Math.toRadians(45.0D), barrel.xRot(), 1.0E-4D);
        assertEquals(2.0F, barrel.translateY());

        // Twenty more ticks reach 1.5 seconds, past the clip's 1.0-second length, after which
        // getBonePoses returns null for that hand and weapon.
        for (int tick = 0; tick < 20; tick++) {
            minecraft.f_91073_.tick();
        }
        assertNull(StandaloneHeldWeaponAnimationRuntime.getBonePoses(InteractionHand.MAIN_HAND, "test_gun", 0.0F));
    }
}
