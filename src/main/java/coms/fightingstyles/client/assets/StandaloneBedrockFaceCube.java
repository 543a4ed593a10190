/*
 * Builds one axis-aligned cube whose six faces each take their own UV rectangle, and writes those
 * faces as vertices into a render vertex consumer. The constructor fixes the geometry once: eight
 * corners, pushed outward by the inflate amount, are shared among six polygons stored at fixed
 * slots (east 0, west 1, down 2, up 3, north 4, south 5). compile then walks the polygons under
 * the caller's pose, while getCenter and getReferencePoint report points that pose-resolving code
 * translates to. Coordinates stay in model pixels and are scaled by 1/16 only at output.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class StandaloneBedrockFaceCube implements StandaloneBedrockCube {
    /**
     * Shared all-zero vertex that fills the polygon of any face with no UV entry.
     */
    private static final StandaloneBedrockVertex EMPTY_VERTEX = new StandaloneBedrockVertex(0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

    /**
     * Bounds before inflation; only getCenter reads them, so the center ignores inflate.
     */
    private final float minX;
    private final float minY;
    private final float minZ;
    private final float maxX;
    private final float maxY;
    private final float maxZ;
    private final StandaloneBedrockPolygon[] polygons;

    public StandaloneBedrockFaceCube(float originX, float originY, float originZ, float sizeX, float sizeY, float sizeZ, float inflate, float textureWidth, float textureHeight, Map<String, StandaloneGeoFaceUv> faces) {
        this.minX = originX;
        this.minY = originY;
        this.minZ = originZ;
        this.maxX = originX + sizeX;
        this.maxY = originY + sizeY;
        this.maxZ = originZ + sizeZ;
        this.polygons = new StandaloneBedrockPolygon[6];

        // right, top and bottom are the far X, Y and Z edges. Inflation moves each near edge back
        // and each far edge out, e.g. origin 0, size 4, inflate 0.5 gives corners at -0.5 and 4.5
        // while minX and maxX stay 0 and 4.
        float right = originX + sizeX;
        float top = originY + sizeY;
        float bottom = originZ + sizeZ;
        originX -= inflate;
        originY -= inflate;
        originZ -= inflate;
        right += inflate;
        top += inflate;
        bottom += inflate;

        // v0 to v3 lie on the near Z plane and v4 to v7 on the far one; the 0 and 8 UVs here are
        // fixed values, and each face's actual rectangle is passed to its polygon separately.
        StandaloneBedrockVertex v0 = new StandaloneBedrockVertex(originX, originY, originZ, 0.0F, 0.0F);
        StandaloneBedrockVertex v1 = new StandaloneBedrockVertex(right, originY, originZ, 0.0F, 8.0F);
        StandaloneBedrockVertex v2 = new StandaloneBedrockVertex(right, top, originZ, 8.0F, 8.0F);
        StandaloneBedrockVertex v3 = new StandaloneBedrockVertex(originX, top, originZ, 8.0F, 0.0F);
        StandaloneBedrockVertex v4 = new StandaloneBedrockVertex(originX, originY, bottom, 0.0F, 0.0F);
        StandaloneBedrockVertex v5 = new StandaloneBedrockVertex(right, originY, bottom, 0.0F, 8.0F);
        StandaloneBedrockVertex v6 = new StandaloneBedrockVertex(right, top, bottom, 8.0F, 8.0F);
        StandaloneBedrockVertex v7 = new StandaloneBedrockVertex(originX, top, bottom, 8.0F, 0.0F);

        // Slots are fixed by direction rather than creation order, and a face missing from the map
        // still gets a placeholder polygon, so compile can loop over all six without null checks.
        this.polygons[2] = createPolygon(new StandaloneBedrockVertex[]{v5, v4, v0, v1}, textureWidth, textureHeight, Direction.DOWN, faces.get("down"));
        this.polygons[3] = createPolygon(new StandaloneBedrockVertex[]{v2, v3, v7, v6}, textureWidth, textureHeight, Direction.UP, faces.get("up"));
        this.polygons[1] = createPolygon(new StandaloneBedrockVertex[]{v0, v4, v7, v3}, textureWidth, textureHeight, Direction.WEST, faces.get("west"));
        this.polygons[4] = createPolygon(new StandaloneBedrockVertex[]{v1, v0, v3, v2}, textureWidth, textureHeight, Direction.NORTH, faces.get("north"));
        this.polygons[0] = createPolygon(new StandaloneBedrockVertex[]{v5, v1, v2, v6}, textureWidth, textureHeight, Direction.EAST, faces.get("east"));
        this.polygons[5] = createPolygon(new StandaloneBedrockVertex[]{v4, v5, v6, v7}, textureWidth, textureHeight, Direction.SOUTH, faces.get("south"));
    }

    /**
     * Turns a start-plus-size entry into corner coordinates, e.g. uv (16,0) with uvSize (8,4)
     * gives u 16 to 24 and v 0 to 4; with no entry it returns four copies of EMPTY_VERTEX and a
     * zero rectangle.
     */
    private StandaloneBedrockPolygon createPolygon(StandaloneBedrockVertex[] vertices, float textureWidth, float textureHeight, Direction direction, StandaloneGeoFaceUv faceUv) {
        if (faceUv == null) {
            return new StandaloneBedrockPolygon(new StandaloneBedrockVertex[]{EMPTY_VERTEX, EMPTY_VERTEX, EMPTY_VERTEX, EMPTY_VERTEX}, 0.0F, 0.0F, 0.0F, 0.0F, textureWidth, textureHeight, false, direction);
        }
        float u0 = faceUv.uv().x();
        float v0 = faceUv.uv().y();
        float u1 = u0 + faceUv.uvSize().x();
        float v1 = v0 + faceUv.uvSize().y();
        return new StandaloneBedrockPolygon(vertices, u0, v0, u1, v1, textureWidth, textureHeight, false, direction);
    }

    @Override
    public void compile(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();

        for (StandaloneBedrockPolygon polygon : this.polygons) {
            // Copies the stored normal before multiplying so the polygon's own normal is not
            // changed; one normal serves all four vertices of the face.
            Vector3f normal = new Vector3f(polygon.normal()).mul(normalMatrix);
            float nx = normal.x();
            float ny = normal.y();
            float nz = normal.z();

            for (StandaloneBedrockVertex vertex : polygon.vertices()) {
                Vector3f vertexPos = vertex.position();
                // Dividing by 16 turns model pixels into block units before the pose applies; w of
                // 1 keeps the matrix's translation.
                Vector4f transformed = new Vector4f(
                        vertexPos.x() / 16.0F,
                        vertexPos.y() / 16.0F,
                        vertexPos.z() / 16.0F,
                        1.0F
                ).mul(poseMatrix);

                // Writes one whole vertex per call: position, color, UV, overlay then light, and
                // the transformed normal.
                consumer.m_5954_(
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
                        nx,
                        ny,
                        nz
                );
            }
        }
    }

    @Override
    public Vector3f getCenter() {
        // Uses the un-inflated bounds, e.g. origin (-2,0,-2) with size (4,6,4) gives (0,3,0).
        return new Vector3f((this.minX + this.maxX) * 0.5F, (this.minY + this.maxY) * 0.5F, (this.minZ + this.maxZ) * 0.5F);
    }

    @Override
    public Vector3f getReferencePoint() {
        // Returns a copy of the first vertex stored by the east polygon in slot 0, so callers may
        // change it; with no east UV entry that polygon holds only EMPTY_VERTEX.
        return new Vector3f(this.polygons[0].vertices()[0].position());
    }
}
