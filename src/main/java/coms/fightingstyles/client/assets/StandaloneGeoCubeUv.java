/*
 * A non-null boxUv selects box mapping; otherwise faces maps direction names to rectangles.
 */
package coms.fightingstyles.client.assets;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public record StandaloneGeoCubeUv(
        @Nullable StandaloneAssetVec2 boxUv,
        Map<String, StandaloneGeoFaceUv> faces
) {
}
