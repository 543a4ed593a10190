/*
 * Loads a Bedrock-format weapon model by resource path and draws it with one textured vertex
 * consumer, optionally posed by the held-weapon animation runtime. `render` looks up the runtime
 * model, resolves per-bone poses only when a display context is given, and then walks the part
 * hierarchy depth-first through `renderModel` and `renderPart`. Each part pushes the pose stack
 * and applies its own rest transform, then any animated offset, before drawing its cubes and
 * recursing into children, so transforms accumulate down the tree and are undone on the way back.
 * `resolveDisplayHand` maps a left or right display context to main or off hand using the local
 * player's main arm.
 */
package coms.fightingstyles.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.client.animation.StandaloneHeldWeaponAnimationRuntime;
import coms.fightingstyles.client.animation.StandaloneWeaponBonePose;
import coms.fightingstyles.client.assets.StandaloneBedrockCube;
import coms.fightingstyles.client.assets.StandaloneBedrockModel;
import coms.fightingstyles.client.assets.StandaloneBedrockPart;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetManager;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.Nullable;

/**
 * Reusable standalone Bedrock item renderer with shared hierarchy traversal.
 */
public final class StandaloneWeaponStaticRenderer {
    private StandaloneWeaponStaticRenderer() {
    }

    /**
     * Convenience overload that passes no display context, so the model is drawn in its rest pose
     * with no animation lookup.
     */
    public static boolean render(String resourcePath,
                                 PoseStack poseStack,
                                 MultiBufferSource bufferSource,
                                 int packedLight,
                                 int packedOverlay,
                                 Predicate<String> boneFilter) {
        return render(resourcePath, null, poseStack, bufferSource, packedLight, packedOverlay, boneFilter);
    }

    public static boolean render(String resourcePath,
                                 @Nullable ItemDisplayContext displayContext,
                                 PoseStack poseStack,
                                 MultiBufferSource bufferSource,
                                 int packedLight,
                                 int packedOverlay,
                                 Predicate<String> boneFilter) {
        // Returns false without drawing anything when the asset manager has no runtime model for
        // this asset id, letting the caller fall back to other rendering.
        ResourceLocation assetId = StandaloneWeaponAssetLocator.assetId(resourcePath);
        StandaloneBedrockModel model = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(assetId);
        if (model == null) {
            return false;
        }

        // Animation poses are looked up only for hand contexts; a null context or a non-hand
        // context leaves bonePoses null, and every bone then keeps its rest transform.
        Map<String, StandaloneWeaponBonePose> bonePoses = displayContext == null
                ? null
                : resolveActiveAnimationPose(resourcePath, displayContext);

        var vertex = bufferSource.m_6299_(RenderType.m_110458_(StandaloneWeaponAssetLocator.textureResource(resourcePath)));
        // The push here is paired with the pop after renderModel, so the standard item offset and
        // flip never leak into the caller's pose stack.
        poseStack.m_85836_();
        applyStandardItemPose(poseStack);
        renderModel(model, poseStack, vertex, packedLight, packedOverlay, boneFilter, bonePoses);
        poseStack.m_85849_();
        return true;
    }

    /**
     * Moves the origin by half a block on X and Z and one and a half blocks on Y, then turns the
     * model 180 degrees about the Z axis, which also flips Y and X for everything drawn after it.
     */
    public static void applyStandardItemPose(PoseStack poseStack) {
        poseStack.m_252880_(0.5F, 1.5F, 0.5F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
    }

    public static void renderModel(StandaloneBedrockModel model,
                                   PoseStack poseStack,
                                   VertexConsumer vertex,
                                   int packedLight,
                                   int packedOverlay,
                                   Predicate<String> boneFilter) {
        renderModel(model, poseStack, vertex, packedLight, packedOverlay, boneFilter, null);
    }

    /**
     * Every root part is traversed with the same vertex consumer, light, overlay and filter; a
     * null bonePoses map draws the whole tree unanimated.
     */
    public static void renderModel(StandaloneBedrockModel model,
                                   PoseStack poseStack,
                                   VertexConsumer vertex,
                                   int packedLight,
                                   int packedOverlay,
                                   Predicate<String> boneFilter,
                                   @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        for (StandaloneBedrockPart root : model.getRoots()) {
            renderPart(root, poseStack, vertex, packedLight, packedOverlay, boneFilter, bonePoses);
        }
    }

    private static void renderPart(StandaloneBedrockPart part,
                                   PoseStack poseStack,
                                   VertexConsumer vertex,
                                   int packedLight,
                                   int packedOverlay,
                                   Predicate<String> boneFilter,
                                   @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        String name = part.getName();
        // A named bone rejected by the filter is skipped together with its whole subtree, since
        // the recursion into children is never reached, while parts with a null name are always
        // drawn.
        if (name != null && !boneFilter.test(name)) {
            return;
        }

        poseStack.m_85836_();
        // The rest transform is applied before the animated pose, so animation offsets and
        // rotations are relative to the bone's own pivot and orientation rather than the model
        // origin.
        part.applyTransform(poseStack);
        applyAnimatedPose(name, poseStack, bonePoses);

        PoseStack.Pose pose = poseStack.m_85850_();
        for (StandaloneBedrockCube cube : part.getCubes()) {
            // Cubes are drawn with full white tint and full alpha, so the texture colours pass
            // through unchanged.
            cube.compile(pose, vertex, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        for (StandaloneBedrockPart child : part.getChildren()) {
            renderPart(child, poseStack, vertex, packedLight, packedOverlay, boneFilter, bonePoses);
        }

        // Popping after the children are drawn keeps this bone's transform off its siblings, which
        // start again from the parent's pose.
        poseStack.m_85849_();
    }

    /**
     * Returns null when the context is not a hand context or no local player exists; otherwise the
     * runtime is queried with the current frame's partial tick so the pose is interpolated between
     * ticks.
     */
    @Nullable
    public static Map<String, StandaloneWeaponBonePose> resolveActiveAnimationPose(String resourcePath,
                                                                                   ItemDisplayContext displayContext) {
        InteractionHand hand = resolveDisplayHand(displayContext);
        if (hand == null) {
            return null;
        }
        return StandaloneHeldWeaponAnimationRuntime.getBonePoses(hand, resourcePath, Minecraft.m_91087_().m_91296_());
    }

    @Nullable
    public static InteractionHand resolveDisplayHand(ItemDisplayContext displayContext) {
        boolean rightSide;
        switch (displayContext) {
            // Only the four first- and third-person hand contexts resolve to a side; ground, GUI,
            // head, fixed and other contexts return null and therefore get no animation.
            case FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND -> rightSide = true;
            case FIRST_PERSON_LEFT_HAND, THIRD_PERSON_LEFT_HAND -> rightSide = false;
            default -> {
                return null;
            }
        }

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return null;
        }

        // Converts the screen side into the logical hand. For a left-handed player,
        // FIRST_PERSON_RIGHT_HAND gives rightSide true and mainhandIsRight false, so the sides
        // differ and the result is OFF_HAND.
        boolean mainhandIsRight = player.m_5737_() == HumanoidArm.RIGHT;
        boolean itemHandIsMain = rightSide == mainhandIsRight;
        return itemHandIsMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    private static void applyAnimatedPose(@Nullable String boneName,
                                          PoseStack poseStack,
                                          @Nullable Map<String, StandaloneWeaponBonePose> bonePoses) {
        if (boneName == null || bonePoses == null) {
            return;
        }

        // Bones missing from the map or carrying an identity pose are left untouched, which also
        // avoids extra matrix work for the common case.
        StandaloneWeaponBonePose pose = bonePoses.get(boneName);
        if (pose == null || pose.isIdentity()) {
            return;
        }

        // Translations are divided by 16 to turn model pixel units into blocks, and Y is negated;
        // for example translateY 8 becomes a move of -0.5. Rotations go in Z, Y, X order, each
        // skipped when zero, and scale comes last so it acts in the rotated frame.
        poseStack.m_252880_(pose.translateX() / 16.0F, -pose.translateY() / 16.0F, pose.translateZ() / 16.0F);
        if (pose.zRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252961_(pose.zRot()));
        }
        if (pose.yRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252436_.m_252961_(pose.yRot()));
        }
        if (pose.xRot() != 0.0F) {
            poseStack.m_252781_(Axis.f_252529_.m_252961_(pose.xRot()));
        }
        poseStack.m_85841_(pose.scaleX(), pose.scaleY(), pose.scaleZ());
    }
}
