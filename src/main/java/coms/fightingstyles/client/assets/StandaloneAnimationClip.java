/*
 * Immutable animation clip holding a loop flag, a length, per-bone data keyed by bone name, and
 * sound cues.
 */
package coms.fightingstyles.client.assets;

import java.util.List;
import java.util.Map;

public record StandaloneAnimationClip(
        boolean loop,
        float animationLength,
        Map<String, StandaloneBoneAnimationData> bones,
        List<StandaloneSoundKeyframe> soundEffects) { }
