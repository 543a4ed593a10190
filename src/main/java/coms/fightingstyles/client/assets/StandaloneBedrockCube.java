/*
 * Contract for a model cube: compile writes its geometry under a pose with light, overlay and
 * colour, and the other two methods report a center and a reference point.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector3f;

public interface StandaloneBedrockCube {
    void compile(
            PoseStack.Pose pose,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha);

    Vector3f getCenter();

    Vector3f getReferencePoint();
}
