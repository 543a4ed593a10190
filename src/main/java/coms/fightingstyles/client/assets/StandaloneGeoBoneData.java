/*
 * Raw bone entry; the builder finds the parent by name, and a null parent makes a root.
 */
package coms.fightingstyles.client.assets;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record StandaloneGeoBoneData(
        String name,
        @Nullable String parent,
        StandaloneAssetVec3 pivot,
        StandaloneAssetVec3 rotation,
        List<StandaloneGeoCubeData> cubes
) {
}
