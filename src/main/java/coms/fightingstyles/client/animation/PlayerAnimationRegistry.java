/*
 * Maps animation ids to shared ProceduralPlayerAnimation instances in a static LinkedHashMap that
 * keeps insertion order. register replaces any animation already stored under the same id, and get
 * returns null for an unknown id.
 */
package coms.fightingstyles.client.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, ProceduralPlayerAnimation> ANIMATIONS = new LinkedHashMap<>();

    private PlayerAnimationRegistry() {
    }

    public static void clear() {
        ANIMATIONS.clear();
    }

    public static void register(ResourceLocation animationId, ProceduralPlayerAnimation animation) {
        ANIMATIONS.put(animationId, animation);
    }

    public static ProceduralPlayerAnimation get(ResourceLocation animationId) {
        return ANIMATIONS.get(animationId);
    }
}
