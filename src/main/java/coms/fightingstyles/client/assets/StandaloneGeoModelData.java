/*
 * Parsed model geometry; the builder reads the bone list and passes the texture size to every
 * cube.
 */
package coms.fightingstyles.client.assets;

import java.util.List;

public record StandaloneGeoModelData(
        int textureWidth,
        int textureHeight,
        float visibleBoundsWidth,
        float visibleBoundsHeight,
        StandaloneAssetVec3 visibleBoundsOffset,
        List<StandaloneGeoBoneData> bones
) {
}
