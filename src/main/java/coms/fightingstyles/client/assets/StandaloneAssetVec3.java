/*
 * Immutable three-float vector; ZERO is a shared instance at the origin.
 */
package coms.fightingstyles.client.assets;

public record StandaloneAssetVec3(float x, float y, float z) {
    public static final StandaloneAssetVec3 ZERO = new StandaloneAssetVec3(0.0F, 0.0F, 0.0F);
}
