/*
 * Renders gunner weapon items from standalone Bedrock models in place of the usual item rendering.
 * The render entry point first tries a first-person path that draws the animated weapon model and
 * then both player arms, each arm model aligned onto the weapon's matching arm bone through
 * reference cubes. When that path has no loaded model, GUI, ground, fixed, head and third-person
 * contexts fall back to the static standalone renderer. First-person contexts without a model, and
 * any other context, draw nothing. One bone filter is shared by both paths, so helper and arm
 * bones never appear as part of the weapon itself.
 */
package coms.fightingstyles.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.client.animation.StandaloneWeaponBonePose;
import coms.fightingstyles.client.assets.StandaloneBedrockModel;
import coms.fightingstyles.client.assets.StandaloneBedrockModelTransforms;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetManager;
import coms.fightingstyles.items.triggers.GunnerWeaponItem;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public final class GunnerWeaponItemBridgeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Bone names inside the weapon model that mark each arm's placement; the matching resource
     * values are paths of the separate arm models.
     */
    private static final String LEFT_ARM_BONE = "leftarm";
    private static final String RIGHT_ARM_BONE = "rightarm";
    private static final String LEFT_ARM_RESOURCE = "left_arm";
    private static final String RIGHT_ARM_RESOURCE = "right_arm";

    public GunnerWeaponItemBridgeRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void m_108829_(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Any stack whose item is not a gunner weapon renders nothing.
        if (!(stack.m_41720_() instanceof GunnerWeaponItem gunnerWeaponItem)) {
            return;
        }
        // A false result here (no runtime model) falls through, but first-person contexts then
        // fail the next check, so they end up drawing nothing.
        if (isFirstPerson(displayContext)
                && renderStandaloneFirstPerson(
                gunnerWeaponItem,
                stack,
                displayContext,
                poseStack,
                bufferSource,
                packedLight,
                packedOverlay
        )) {
            return;
        }
        if (!shouldUseStandalone(displayContext)) {
            return;
        }
        // The static path uses the same bone filter, so arm and helper bones stay hidden outside
        // first person too.
        if (StandaloneWeaponStaticRenderer.render(
                gunnerWeaponItem.getResourcePath(),
                displayContext,
                poseStack,
                bufferSource,
                packedLight,
                packedOverlay,
                GunnerWeaponItemBridgeRenderer::shouldRenderBone
        )) {
            return;
        }
    }

    private boolean renderStandaloneFirstPerson(
            GunnerWeaponItem item,
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        StandaloneBedrockModel model = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(
                StandaloneWeaponAssetLocator.assetId(item.getResourcePath())
        );
        // Nothing has been pushed onto the pose stack yet, so this early return leaves it balanced
        // and lets the caller choose the fallback.
        if (model == null) {
            return false;
        }

        VertexConsumer baseBuffer = bufferSource.m_6299_(
                RenderType.m_110458_(StandaloneWeaponAssetLocator.textureResource(item.getResourcePath()))
        );
        // The same pose map drives the weapon render and both arm alignments, so the arms follow
        // the animated arm bones rather than their rest positions.
        Map<String, StandaloneWeaponBonePose> bonePoses = StandaloneWeaponStaticRenderer.resolveActiveAnimationPose(
                item.getResourcePath(),
                displayContext
        );

        poseStack.m_85836_();
        // Order matters: the gunner first-person transform is applied before the standard item
        // pose, and both stay in effect while the arms are drawn.
        StandaloneWeaponFirstPersonPoseHelper.applyGunnerPose(stack, item, displayContext, poseStack);
        StandaloneWeaponStaticRenderer.applyStandardItemPose(poseStack);
        StandaloneWeaponStaticRenderer.renderModel(
                model,
                poseStack,
                baseBuffer,
                packedLight,
                packedOverlay,
                GunnerWeaponItemBridgeRenderer::shouldRenderBone,
                bonePoses
        );
        renderFirstPersonArm(poseStack, bufferSource, packedLight, packedOverlay, model, bonePoses, LEFT_ARM_BONE, LEFT_ARM_RESOURCE);
        renderFirstPersonArm(poseStack, bufferSource, packedLight, packedOverlay, model, bonePoses, RIGHT_ARM_BONE, RIGHT_ARM_RESOURCE);
        poseStack.m_85849_();
        return true;
    }

    private void renderFirstPersonArm(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            StandaloneBedrockModel baseModel,
            Map<String, StandaloneWeaponBonePose> bonePoses,
            String boneName,
            String armResourcePath
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a local player there is no skin texture for the arm, so it is skipped.
        if (minecraft.f_91074_ == null) {
            return;
        }

        StandaloneBedrockModel armModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(
                StandaloneWeaponAssetLocator.assetId(armResourcePath)
        );
        if (armModel == null) {
            return;
        }

        Matrix4f baseReferencePose = StandaloneBedrockModelTransforms.resolveFirstCubeReferencePose(baseModel, boneName, bonePoses);
        // The weapon-side reference includes the animated bone poses; the arm-side one comes from
        // the arm model's unposed layout.
        Matrix4f armReferencePose = StandaloneBedrockModelTransforms.resolveFirstCubeReferencePose(armModel, boneName);
        // A missing cube under this bone name in either model skips only this arm; the weapon and
        // the other arm are unaffected.
        if (baseReferencePose == null || armReferencePose == null) {
            return;
        }

        ResourceLocation skinTexture = minecraft.f_91074_.m_108560_();
        VertexConsumer armBuffer = bufferSource.m_6299_(RenderType.m_110458_(skinTexture));
        poseStack.m_85836_();
        // Align the arm model's reference cube with the matching bone of the weapon model
        poseStack.m_252931_(baseReferencePose);
        // Applying the weapon bone's pose and then the inverse of the arm cube's own pose moves
        // the arm cube onto that bone: if the arm cube already sat exactly at the bone's pose, the
        // two cancel to identity.
        poseStack.m_252931_(new Matrix4f(armReferencePose).invert());
        // Only the bone with this name is drawn from the arm model, so each arm model contributes
        // just the arm being aligned.
        StandaloneWeaponStaticRenderer.renderModel(
                armModel,
                poseStack,
                armBuffer,
                packedLight,
                packedOverlay,
                boneName::equals
        );
        poseStack.m_85849_();
    }

    private boolean shouldUseStandalone(ItemDisplayContext displayContext) {
        // First-person contexts are excluded so they never reach the static renderer.
        return switch (displayContext) {
            case GUI, GROUND, FIXED, HEAD, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> true;
            default -> false;
        };
    }

    private boolean isFirstPerson(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    }

    // Skips helper bones (prefixed with "_") and the arm bones, which are drawn separately
    private static boolean shouldRenderBone(String boneName) {
        // For example "_muzzle" and "rightarm" return false while "barrel" returns true; the
        // comparison is case-sensitive, so "LeftArm" would still be drawn.
        return !boneName.startsWith("_") && !LEFT_ARM_BONE.equals(boneName) && !RIGHT_ARM_BONE.equals(boneName);
    }
}
