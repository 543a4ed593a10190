/*
 * Represents a textured quad face of a cube. The convenience constructor gives four vertices their
 * texture coordinates and takes the face normal from a direction, mirroring both when asked.
 */
package coms.fightingstyles.client.assets;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

import org.joml.Vector3f;

public record StandaloneBedrockPolygon(StandaloneBedrockVertex[] vertices, Vector3f normal) {
    public StandaloneBedrockPolygon(StandaloneBedrockVertex[] vertices, float u0, float v0, float u1, float v1, float textureWidth, float textureHeight, boolean mirror, Direction direction) {
        this(remap(vertices, u0, v0, u1, v1, textureWidth, textureHeight, mirror), normal(direction, mirror));
    }

    /**
     * Expects exactly four vertices and gives them the corners (u1,v0), (u0,v0), (u0,v1), (u1,v1),
     * scaled to 0–1 by the texture size; e.g. u1 = 16 on a 64-wide texture becomes 0.25. Mirroring
     * reverses the order, swapping vertices 0 with 3 and 1 with 2.
     */
    private static StandaloneBedrockVertex[] remap(StandaloneBedrockVertex[] vertices, float u0, float v0, float u1, float v1, float textureWidth, float textureHeight, boolean mirror) {
        StandaloneBedrockVertex[] remapped = new StandaloneBedrockVertex[] {
                vertices[0].remap(u1 / textureWidth, v0 / textureHeight),
                vertices[1].remap(u0 / textureWidth, v0 / textureHeight),
                vertices[2].remap(u0 / textureWidth, v1 / textureHeight),
                vertices[3].remap(u1 / textureWidth, v1 / textureHeight)
        };
        if (mirror) {
            for (int i = 0; i < remapped.length / 2; i++) {
                StandaloneBedrockVertex swap = remapped[i];
                remapped[i] = remapped[remapped.length - 1 - i];
                remapped[remapped.length - 1 - i] = swap;
            }
        }
        return remapped;
    }

    /**
     * The unit step of the direction becomes the normal; a mirrored face flips its x component.
     */
    private static Vector3f normal(Direction direction, boolean mirror) {
        Vec3i step = direction.m_122436_();
        Vector3f normal = new Vector3f(step.m_123341_(), step.m_123342_(), step.m_123343_());
        if (mirror) {
            normal.mul(-1.0F, 1.0F, 1.0F);
        }
        return normal;
    }
}
