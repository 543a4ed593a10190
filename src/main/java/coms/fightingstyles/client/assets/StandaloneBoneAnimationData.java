/*
 * Holds one bone's animation keyframes, split into rotation, position and scale channels.
 */
package coms.fightingstyles.client.assets;

import java.util.List;

public record StandaloneBoneAnimationData(
        List<StandaloneAnimationKeyframe> rotation,
        List<StandaloneAnimationKeyframe> position,
        List<StandaloneAnimationKeyframe> scale
) {
}
