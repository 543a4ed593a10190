/*
 * Computes where a named part, or a point on its first cube, lands in model space without
 * rendering anything. Each query builds a fresh pose stack and walks the part's root-first path,
 * applying every part's rest transform followed by any animated bone pose found under that part's
 * name. The result is a copy of the final pose matrix, or null when the name is unknown.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import coms.fightingstyles.client.animation.StandaloneWeaponBonePose;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class StandaloneBedrockModelTransforms {
    private StandaloneBedrockModelTransforms() {
    }

    public static @Nullable Matrix4f resolvePartPose(StandaloneBedrockModel model, String partName) {
        return resolvePartPose(model, partName, null);
    }

    public static @Nullable Matrix4f resolvePartPose(StandaloneBedrockModel model, String partName, @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        List<StandaloneBedrockPart> path = model.getPath(partName);
        if (path.isEmpty()) {
            return null;
        }

        PoseStack poseStack = new PoseStack();
        applyPathTransforms(path, poseStack, bonePoses);
        // Copies the top matrix so the caller's result is detached from the discarded stack.
        return new Matrix4f(poseStack.m_85850_().m_252922_());
    }

    public static @Nullable Matrix4f resolveFirstCubeCenterPose(StandaloneBedrockModel model, String partName) {
        return resolveFirstCubeCenterPose(model, partName, null);
    }

    public static @Nullable Matrix4f resolveFirstCubeCenterPose(StandaloneBedrockModel model, String partName, @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        List<StandaloneBedrockPart> path = model.getPath(partName);
        if (path.isEmpty()) {
            return null;
        }

        StandaloneBedrockPart terminalPart = path.get(path.size() - 1);
        // Rotated cubes live on unnamed child parts, not on the named part, so a part whose cubes
        // are all rotated falls back to the plain part pose.
        if (terminalPart.getCubes().isEmpty()) {
            return resolvePartPose(model, partName, bonePoses);
        }

        PoseStack poseStack = new PoseStack();
        applyPathTransforms(path, poseStack, bonePoses);
        Vector3f center = terminalPart.getCubes().get(0).getCenter();
        Matrix4f resolved = new Matrix4f(poseStack.m_85850_().m_252922_());
        // The center is in model pixels, so it is divided by 16 to match the pose's block units;
        // inflate does not move it.
        resolved.translate(center.x() / 16.0F, center.y() / 16.0F, center.z() / 16.0F);
        return resolved;
    }

    public static @Nullable Matrix4f resolveFirstCubeReferencePose(StandaloneBedrockModel model, String partName) {
        return resolveFirstCubeReferencePose(model, partName, null);
    }

    public static @Nullable Matrix4f resolveFirstCubeReferencePose(StandaloneBedrockModel model, String partName, @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        List<StandaloneBedrockPart> path = model.getPath(partName);
        if (path.isEmpty()) {
            return null;
        }

        StandaloneBedrockPart terminalPart = path.get(path.size() - 1);
        if (terminalPart.getCubes().isEmpty()) {
            return resolvePartPose(model, partName, bonePoses);
        }

        PoseStack poseStack = new PoseStack();
        applyPathTransforms(path, poseStack, bonePoses);
        Vector3f reference = terminalPart.getCubes().get(0).getReferencePoint();
        Matrix4f resolved = new Matrix4f(poseStack.m_85850_().m_252922_());
        // The reference point is scaled from pixels the same way as the center above.
        resolved.translate(reference.x() / 16.0F, reference.y() / 16.0F, reference.z() / 16.0F);
        return resolved;
    }

    private static void applyPathTransforms(List<StandaloneBedrockPart> path, PoseStack poseStack, @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        for (StandaloneBedrockPart part : path) {
            part.applyTransform(poseStack);
            // Each animated pose follows its part's own transform, so it acts in that part's local
            // frame on top of the rest pose.
            applyAnimatedPose(part.getName(), poseStack, bonePoses);
        }
    }

    private static void applyAnimatedPose(@Nullable String boneName, PoseStack poseStack, @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        // Unnamed parts, the carriers of rotated cubes, never receive animation; without a pose
        // map only rest transforms apply.
        if (boneName == null || bonePoses == null) {
            return;
        }

        StandaloneWeaponBonePose sample = bonePoses.get(boneName);
        if (sample == null || sample.isIdentity()) {
            return;
        }

        // Translation is in pixels like the geometry, with Y negated to match the builder's
        // downward Y; rotations follow in Z, Y, X order, each skipped when zero, and scale comes
        // last so it does not scale the translation.
        poseStack.m_252880_(sample.translateX() / 16.0F, -sample.translateY() / 16.0F, sample.translateZ() / 16.0F);
        if (sample.zRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252961_(sample.zRot()));
        }
        if (sample.yRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252436_.m_252961_(sample.yRot()));
        }
        if (sample.xRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252529_.m_252961_(sample.xRot()));
        }
        poseStack.m_85841_(sample.scaleX(), sample.scaleY(), sample.scaleZ());
    }
}
