/*
 * Wraps a map from name to clip; get returns the clip for a name, or null when there is none.
 */
package coms.fightingstyles.client.assets;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public record StandaloneAnimationSet(Map<String, StandaloneAnimationClip> animations) {
    @Nullable
    public StandaloneAnimationClip get(String animationName) {
        return this.animations.get(animationName);
    }
}
