/*
 * Holds a model vertex as a position plus texture coordinates; remap returns a new vertex with new
 * coordinates that shares this one's position vector.
 */
package coms.fightingstyles.client.assets;

import org.joml.Vector3f;

public record StandaloneBedrockVertex(Vector3f position, float u, float v) {
    public StandaloneBedrockVertex(float x, float y, float z, float u, float v) {
        this(new Vector3f(x, y, z), u, v);
    }

    public StandaloneBedrockVertex remap(float u, float v) {
        return new StandaloneBedrockVertex(this.position, u, v);
    }
}
