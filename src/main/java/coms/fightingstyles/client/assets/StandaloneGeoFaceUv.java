/*
 * One face's texture rectangle: start corner uv, extended by uvSize to the far corner.
 */
package coms.fightingstyles.client.assets;

public record StandaloneGeoFaceUv(
        StandaloneAssetVec2 uv,
        StandaloneAssetVec2 uvSize
) {
}
