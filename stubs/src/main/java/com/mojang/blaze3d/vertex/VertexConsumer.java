// Stand-in for Minecraft's VertexConsumer: not the real class; only the members this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Receives vertices. Nothing is drawn here: every method does nothing and returns this consumer. The matrix forms
 * transform their point or normal and pass it to the plain forms, so a host may override those to record vertices.
 */
public interface VertexConsumer {
    /** a consumer that keeps nothing */
    VertexConsumer NONE = new VertexConsumer() {
    };

    default VertexConsumer vertex(double x, double y, double z) {
        return this;
    }

    default VertexConsumer color(int red, int green, int blue, int alpha) {
        return this;
    }

    default VertexConsumer overlayCoords(int u, int v) {
        return this;
    }

    default VertexConsumer uv2(int u, int v) {
        return this;
    }

    /** color (floats 0..1) */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return color((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    /** overlayCoords (packed) */
    default VertexConsumer m_86008_(int packedOverlay) {
        return overlayCoords(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    /** uv2 (packed light) */
    default VertexConsumer m_85969_(int packedLight) {
        return uv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    /** normal */
    default VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    /** endVertex */
    default void m_5752_() {
    }

    /** vertex through a pose matrix */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f point = pose.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(point.x(), point.y(), point.z());
    }

    /** normal through a normal matrix */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }

    /** vertex with all its attributes, then endVertex */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
            int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
        vertex(x, y, z);
        m_85950_(red, green, blue, alpha);
        m_7421_(u, v);
        m_86008_(packedOverlay);
        m_85969_(packedLight);
        m_5601_(normalX, normalY, normalZ);
        m_5752_();
    }
}
