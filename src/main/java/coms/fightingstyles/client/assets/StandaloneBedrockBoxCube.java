/*
 * Builds a textured box as six quads from an origin, a size, an inflate amount and texture
 * offsets, then writes them to a vertex consumer. The constructor lays out a box UV net starting
 * at (textureU, textureV) and stores the polygons. compile transforms each polygon's normal and
 * each vertex through the pose and emits them in array order. The bounds fields keep the
 * uninflated box for getCenter.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class StandaloneBedrockBoxCube implements StandaloneBedrockCube {
    /**
     * Bounds before inflate and mirroring are applied; only getCenter reads them.
     */
    private final float minX;
    private final float minY;
    private final float minZ;
    private final float maxX;
    private final float maxY;
    private final float maxZ;
    private final StandaloneBedrockPolygon[] polygons;

    public StandaloneBedrockBoxCube(
            float textureU,
            float textureV,
            float x,
            float y,
            float z,
            float width,
            float height,
            float depth,
            float inflate,
            boolean mirror,
            float textureWidth,
            float textureHeight) {
        this.minX = x;
        this.minY = y;
        this.minZ = z;
        this.maxX = x + width;
        this.maxY = y + height;
        this.maxZ = z + depth;
        this.polygons = new StandaloneBedrockPolygon[6];
        float xStart = x;
        float yStart = y;
        float zStart = z;
        float xEnd = x + width;
        float yEnd = y + height;
        float zEnd = z + depth;
        // Inflate grows the box by the same amount on every side, so inflate 0.5 on a width of 4
        // gives a vertex span of 5.
        xStart -= inflate;
        yStart -= inflate;
        zStart -= inflate;
        xEnd += inflate;
        yEnd += inflate;
        zEnd += inflate;
        // Mirroring swaps the x ends, so the corners of each face come from the opposite side; the
        // mirror flag is also passed to every polygon.
        if (mirror) {
            float swap = xEnd;
            xEnd = xStart;
            xStart = swap;
        }

        StandaloneBedrockVertex vertex1 = new StandaloneBedrockVertex(xStart, yStart, zStart, 0.0F, 0.0F);
        StandaloneBedrockVertex vertex2 = new StandaloneBedrockVertex(xEnd, yStart, zStart, 0.0F, 8.0F);
        StandaloneBedrockVertex vertex3 = new StandaloneBedrockVertex(xEnd, yEnd, zStart, 8.0F, 8.0F);
        StandaloneBedrockVertex vertex4 = new StandaloneBedrockVertex(xStart, yEnd, zStart, 8.0F, 0.0F);
        StandaloneBedrockVertex vertex5 = new StandaloneBedrockVertex(xStart, yStart, zEnd, 0.0F, 0.0F);
        StandaloneBedrockVertex vertex6 = new StandaloneBedrockVertex(xEnd, yStart, zEnd, 0.0F, 8.0F);
        StandaloneBedrockVertex vertex7 = new StandaloneBedrockVertex(xEnd, yEnd, zEnd, 8.0F, 8.0F);
        StandaloneBedrockVertex vertex8 = new StandaloneBedrockVertex(xStart, yEnd, zEnd, 8.0F, 0.0F);
        // Worked for textureU = textureV = 0 with width 8, height 12 and depth 4, the values are
        // widthU 4, widthEnd 12, depthEnd 16, widthFarEnd 24, heightStart 4 and heightEnd 16. DOWN
        // takes u 4 to 12 and UP u 12 to 20 in the top strip, and WEST 0 to 4, NORTH 4 to 12, EAST
        // 12 to 16 and SOUTH 16 to 24 in the strip below. These sizes are not inflated.
        float widthU = textureU + depth;
        float widthEnd = widthU + width;
        float depthEnd = widthEnd + depth;
        float widthFarEnd = depthEnd + width;
        float heightStart = textureV + depth;
        float heightEnd = heightStart + height;
        // The indices put EAST, WEST, DOWN, UP, NORTH and SOUTH at 0 to 5, which fixes the order
        // compile emits them in and the face getReferencePoint reads. UP runs its v range from
        // heightStart back to textureV.
        this.polygons[2] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex6, vertex5, vertex1, vertex2
        }, widthU, textureV, widthEnd, heightStart, textureWidth, textureHeight, mirror, Direction.DOWN);
        this.polygons[3] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex3, vertex4, vertex8, vertex7
        }, widthEnd, heightStart, widthEnd + width, textureV, textureWidth, textureHeight, mirror, Direction.UP);
        this.polygons[1] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex1, vertex5, vertex8, vertex4
        }, textureU, heightStart, widthU, heightEnd, textureWidth, textureHeight, mirror, Direction.WEST);
        this.polygons[4] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex2, vertex1, vertex4, vertex3
        }, widthU, heightStart, widthEnd, heightEnd, textureWidth, textureHeight, mirror, Direction.NORTH);
        this.polygons[0] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex6, vertex2, vertex3, vertex7
        }, widthEnd, heightStart, depthEnd, heightEnd, textureWidth, textureHeight, mirror, Direction.EAST);
        this.polygons[5] = new StandaloneBedrockPolygon(new StandaloneBedrockVertex[] {
                vertex5, vertex6, vertex7, vertex8
        }, depthEnd, heightStart, widthFarEnd, heightEnd, textureWidth, textureHeight, mirror, Direction.SOUTH);
    }

    @Override
    public void compile(
            PoseStack.Pose pose,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        for (StandaloneBedrockPolygon polygon : this.polygons) {
            // The normal is transformed once per polygon and reused for its four vertices; the new
            // Vector3f leaves the polygon's stored normal unchanged.
            Vector3f transformedNormal = new Vector3f(polygon.normal()).mul(normalMatrix);
            float normalX = transformedNormal.x();
            float normalY = transformedNormal.y();
            float normalZ = transformedNormal.z();
            for (StandaloneBedrockVertex vertex : polygon.vertices()) {
                Vector3f position = vertex.position();
                // Positions are divided by 16 before the pose is applied, so a coordinate of 8
                // lands 0.5 units from the pose origin.
                Vector4f transformed = new Vector4f(
                        position.x() / 16.0F,
                        position.y() / 16.0F,
                        position.z() / 16.0F,
                        1.0F).mul(poseMatrix);
                vertexConsumer.m_5954_(
                        transformed.x(),
                        transformed.y(),
                        transformed.z(),
                        red,
                        green,
                        blue,
                        alpha,
                        vertex.u(),
                        vertex.v(),
                        packedOverlay,
                        packedLight,
                        normalX,
                        normalY,
                        normalZ);
            }
        }
    }

    @Override
    public Vector3f getCenter() {
        // Midpoint of the uninflated bounds; for x = -4 and width 8, the x center is 0.
        return new Vector3f(
                (this.minX + this.maxX) * 0.5F,
                (this.minY + this.maxY) * 0.5F,
                (this.minZ + this.maxZ) * 0.5F);
    }

    @Override
    public Vector3f getReferencePoint() {
        // Returns a new vector, so callers may change it without touching the stored vertex.
        return new Vector3f(this.polygons[0].vertices()[0].position());
    }
}
