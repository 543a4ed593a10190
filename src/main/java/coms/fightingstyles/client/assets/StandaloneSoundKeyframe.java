/*
 * Immutable record pairing a keyframe time with an effect string.
 */
package coms.fightingstyles.client.assets;

public record StandaloneSoundKeyframe(float time, String effect) {
}
