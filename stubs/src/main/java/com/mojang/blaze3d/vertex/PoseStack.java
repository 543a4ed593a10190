// Stand-in for Minecraft's PoseStack: not the real class; only the members this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of poses: each a position matrix and a normal matrix, really computed. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** translate (double) */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** translate (float) */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** scale: the normal matrix gets the inverse scale (a uniform negative scale only flips it) */
    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                last.normal.scale(-1.0F);
            }
        } else if (x != 0.0F && y != 0.0F && z != 0.0F) {
            // Unlike Minecraft, these are not then rescaled by the inverse cube root of their
            // product.
            last.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** mulPose: rotates both matrices */
    public void m_252781_(Quaternionf rotation) {
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }

    /** mulPoseMatrix: the normal matrix gets the inverse transpose of the matrix's 3x3 part when it has one */
    public void m_252931_(Matrix4f matrix) {
        Pose last = poses.getLast();
        last.pose.mul(matrix);
        Matrix3f linear = new Matrix3f();
        matrix.get3x3(linear);
        if (Math.abs(linear.determinant()) > 1.0E-12F) {
            last.normal.mul(linear.invert().transpose());
        }
    }

    /** pushPose */
    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** popPose */
    public void m_85849_() {
        // Minecraft's popPose removes the base pose too instead of throwing.
        if (poses.size() <= 1) {
            throw new IllegalStateException("popPose on an empty pose stack");
        }
        poses.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return poses.getLast();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
