/*
 * Raw cube entry; any nonzero rotation makes the builder give the cube its own pivoted part.
 */
package coms.fightingstyles.client.assets;

public record StandaloneGeoCubeData(
        StandaloneAssetVec3 origin,
        StandaloneAssetVec3 size,
        StandaloneAssetVec3 pivot,
        StandaloneAssetVec3 rotation,
        float inflate,
        boolean mirror,
        StandaloneGeoCubeUv uv
) {
}
