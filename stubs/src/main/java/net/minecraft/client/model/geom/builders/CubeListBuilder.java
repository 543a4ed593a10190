// Stand-in for Minecraft's CubeListBuilder: not the real class; only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** Collects the cubes of a part. */
public class CubeListBuilder {
    /**
     * No overview.
     */
    private final List<CubeDefinition> cubes = new ArrayList<>();

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        // The texture offset is ignored here; Minecraft's builder keeps it for the boxes added
        // after it.
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        // The mirror flag is ignored, unlike Minecraft, where it sets mirroring for the boxes
        // added after it.
        return this;
    }

    /** addBox with a deformation */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        cubes.add(new CubeDefinition(x, y, z, width, height, depth, deformation));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return m_171488_(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    List<ModelPart.Cube> bake() {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeDefinition cube : cubes) {
            baked.add(cube.bake());
        }
        return baked;
    }

    /** One box: origin, size and growth. */
    static final class CubeDefinition {
        final float x;
        final float y;
        final float z;
        final float width;
        final float height;
        final float depth;
        final CubeDeformation deformation;

        CubeDefinition(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.deformation = deformation;
        }

        ModelPart.Cube bake() {
            return new ModelPart.Cube(
                    x - deformation.growX, y - deformation.growY, z - deformation.growZ,
                    x + width + deformation.growX, y + height + deformation.growY, z + depth + deformation.growZ);
        }
    }
}
