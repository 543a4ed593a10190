/*
 * Converts parsed geometry into a part tree in two passes over the bone list. The first pass
 * creates one named part per bone so a child can reach its parent's part whatever order the bones
 * come in; the second sets each part's position and rotation, links it under its parent or into
 * the roots, and attaches its cubes. Positions are rewritten relative to the parent pivot with Y
 * flipped, measured downward from the parent, or from height 24 for roots.
 */
package coms.fightingstyles.client.assets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandaloneBedrockModelBuilder {
    private StandaloneBedrockModelBuilder() {
    }

    public static StandaloneBedrockModel build(StandaloneGeoModelData modelData) {
        Map<String, StandaloneGeoBoneData> bonesByName = new LinkedHashMap<>();
        Map<String, StandaloneBedrockPart> parts = new LinkedHashMap<>();
        List<StandaloneBedrockPart> roots = new ArrayList<>();

        for (StandaloneGeoBoneData boneData : modelData.bones()) {
            bonesByName.put(boneData.name(), boneData);
            parts.put(boneData.name(), new StandaloneBedrockPart(boneData.name()));
        }

        for (StandaloneGeoBoneData boneData : modelData.bones()) {
            StandaloneBedrockPart part = parts.get(boneData.name());
            // A parent name matching no bone yields null, so that bone becomes a root.
            StandaloneGeoBoneData parentBone = boneData.parent() == null ? null : bonesByName.get(boneData.parent());

            // Offsets from the parent pivot, e.g. parent pivot (0,24,0) and child pivot (2,20,0)
            // give (2,4,0); a root with pivot (0,24,0) gives (0,0,0).
            part.setPos(
                    convertBonePivotX(boneData, parentBone),
                    convertBonePivotY(boneData, parentBone),
                    convertBonePivotZ(boneData, parentBone)
            );
            // Degrees become radians with signs unchanged.
            part.setRotation(
                    toRadians(boneData.rotation().x()),
                    toRadians(boneData.rotation().y()),
                    toRadians(boneData.rotation().z())
            );

            if (parentBone == null) {
                roots.add(part);
            } else {
                parts.get(parentBone.name()).addChild(part);
            }

            for (StandaloneGeoCubeData cubeData : boneData.cubes()) {
                // A rotated cube gets its own unnamed child part placed at the cube pivot and
                // carrying the rotation, so the cube turns about that pivot rather than the
                // bone's; its origin is then measured from the cube pivot instead of the bone
                // pivot.
                if (hasRotation(cubeData.rotation())) {
                    StandaloneBedrockPart cubePart = new StandaloneBedrockPart(null);
                    cubePart.setPos(
                            convertCubePivotX(boneData, cubeData),
                            convertCubePivotY(boneData, cubeData),
                            convertCubePivotZ(boneData, cubeData)
                    );
                    cubePart.setRotation(
                            toRadians(cubeData.rotation().x()),
                            toRadians(cubeData.rotation().y()),
                            toRadians(cubeData.rotation().z())
                    );
                    cubePart.addCube(createCube(
                            convertRotatedCubeOriginX(cubeData),
                            convertRotatedCubeOriginY(cubeData),
                            convertRotatedCubeOriginZ(cubeData),
                            cubeData,
                            modelData.textureWidth(),
                            modelData.textureHeight()
                    ));
                    part.addChild(cubePart);
                } else {
                    // Unrotated cubes sit directly on the bone part, with the origin measured from
                    // the bone pivot.
                    part.addCube(createCube(
                            convertCubeOriginX(boneData, cubeData),
                            convertCubeOriginY(boneData, cubeData),
                            convertCubeOriginZ(boneData, cubeData),
                            cubeData,
                            modelData.textureWidth(),
                            modelData.textureHeight()
                    ));
                }
            }
        }

        return new StandaloneBedrockModel(parts, roots);
    }

    /**
     * A non-null boxUv picks a box-mapped cube built from its start corner and the mirror flag;
     * otherwise the per-face map is used, and faces absent from it get placeholder polygons in the
     * face cube.
     */
    private static StandaloneBedrockCube createCube(float originX, float originY, float originZ, StandaloneGeoCubeData cubeData, float textureWidth, float textureHeight) {
        if (cubeData.uv().boxUv() != null) {
            return new StandaloneBedrockBoxCube(
                    cubeData.uv().boxUv().x(),
                    cubeData.uv().boxUv().y(),
                    originX,
                    originY,
                    originZ,
                    cubeData.size().x(),
                    cubeData.size().y(),
                    cubeData.size().z(),
                    cubeData.inflate(),
                    cubeData.mirror(),
                    textureWidth,
                    textureHeight
            );
        }

        return new StandaloneBedrockFaceCube(
                originX,
                originY,
                originZ,
                cubeData.size().x(),
                cubeData.size().y(),
                cubeData.size().z(),
                cubeData.inflate(),
                textureWidth,
                textureHeight,
                cubeData.uv().faces()
        );
    }

    /**
     * Compares exactly, so only an all-zero rotation skips the extra part; -0.0 also counts as
     * zero.
     */
    private static boolean hasRotation(StandaloneAssetVec3 rotation) {
        return rotation.x() != 0.0F || rotation.y() != 0.0F || rotation.z() != 0.0F;
    }

    private static float convertBonePivotX(StandaloneGeoBoneData boneData, StandaloneGeoBoneData parentBone) {
        return parentBone == null ? boneData.pivot().x() : boneData.pivot().x() - parentBone.pivot().x();
    }

    private static float convertBonePivotY(StandaloneGeoBoneData boneData, StandaloneGeoBoneData parentBone) {
        // Y grows downward in the part tree, so a root is measured down from height 24 and a child
        // down from its parent's pivot.
        return parentBone == null ? 24.0F - boneData.pivot().y() : parentBone.pivot().y() - boneData.pivot().y();
    }

    private static float convertBonePivotZ(StandaloneGeoBoneData boneData, StandaloneGeoBoneData parentBone) {
        return parentBone == null ? boneData.pivot().z() : boneData.pivot().z() - parentBone.pivot().z();
    }

    private static float convertCubePivotX(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        return cubeData.pivot().x() - boneData.pivot().x();
    }

    private static float convertCubePivotY(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        return boneData.pivot().y() - cubeData.pivot().y();
    }

    private static float convertCubePivotZ(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        return cubeData.pivot().z() - boneData.pivot().z();
    }

    private static float convertCubeOriginX(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        return cubeData.origin().x() - boneData.pivot().x();
    }

    private static float convertCubeOriginY(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        // With Y flipped the cube's top edge becomes its origin, hence the size is subtracted too,
        // e.g. bone pivot y 24, origin y 10, size y 6 gives 8.
        return boneData.pivot().y() - cubeData.origin().y() - cubeData.size().y();
    }

    private static float convertCubeOriginZ(StandaloneGeoBoneData boneData, StandaloneGeoCubeData cubeData) {
        return cubeData.origin().z() - boneData.pivot().z();
    }

    private static float convertRotatedCubeOriginX(StandaloneGeoCubeData cubeData) {
        return cubeData.origin().x() - cubeData.pivot().x();
    }

    private static float convertRotatedCubeOriginY(StandaloneGeoCubeData cubeData) {
        // Same flip measured from the cube pivot, e.g. pivot y 16, origin y 12, size y 2 gives 2.
        return cubeData.pivot().y() - cubeData.origin().y() - cubeData.size().y();
    }

    private static float convertRotatedCubeOriginZ(StandaloneGeoCubeData cubeData) {
        return cubeData.origin().z() - cubeData.pivot().z();
    }

    private static float toRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
