/*
 * Draws the sniper trigger item from standalone models rather than a baked item model, in
 * first-person hands and in the GUI, ground, fixed, head and third-person contexts. The entry
 * method picks a path by display context. Each path loads the base model for the item's resource
 * path and resolves the active animation's bone poses. It then draws the base bones and aligns the
 * scope attachment onto marker cubes. First person also applies the aiming pose from
 * StandaloneWeaponFirstPersonPoseHelper, may hide the gun while scoped, and draws both arms from
 * separate arm models using the local player's skin.
 */
package coms.fightingstyles.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.client.FirearmClientState;
import coms.fightingstyles.client.animation.StandaloneWeaponBonePose;
import coms.fightingstyles.client.assets.StandaloneBedrockModel;
import coms.fightingstyles.client.assets.StandaloneBedrockModelTransforms;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetManager;
import coms.fightingstyles.items.triggers.SniperTriggerItem;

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

public final class SniperTriggerItemBridgeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Bone names as they appear inside the models, paired below with the resource paths of the
     * separate arm models; each arm bone name is looked up both in the weapon model and in its own
     * arm model.
     */
    private static final String LEFT_ARM_BONE = "leftarm";
    private static final String RIGHT_ARM_BONE = "rightarm";
    private static final String LEFT_ARM_RESOURCE = "left_arm";
    private static final String RIGHT_ARM_RESOURCE = "right_arm";

    public SniperTriggerItemBridgeRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
    }

    @Override
    public void m_108829_(ItemStack stack,
                          ItemDisplayContext displayContext,
                          PoseStack poseStack,
                          MultiBufferSource bufferSource,
                          int packedLight,
                          int packedOverlay) {
        // Any stack whose item is not a SniperTriggerItem is left undrawn.
        if (!(stack.m_41720_() instanceof SniperTriggerItem weaponItem)) {
            return;
        }
        // If a path returns false because its base model is not loaded, control falls out of the
        // method and nothing is drawn; contexts in neither group, such as NONE, return at once.
        if (isFirstPerson(displayContext)) {
            if (renderStandaloneFirstPerson(weaponItem, stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay)) {
                return;
            }
        } else if (shouldUseStandalone(displayContext)) {
            if (renderStandalone(weaponItem, displayContext, poseStack, bufferSource, packedLight, packedOverlay)) {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Returns false only when the base model is not loaded; otherwise it returns true, even when
     * the scope check hides the whole model.
     */
    private boolean renderStandaloneFirstPerson(SniperTriggerItem weaponItem,
                                                ItemStack stack,
                                                ItemDisplayContext displayContext,
                                                PoseStack poseStack,
                                                MultiBufferSource bufferSource,
                                                int packedLight,
                                                int packedOverlay) {
        var assetId = StandaloneWeaponAssetLocator.assetId(weaponItem.getResourcePath());
        StandaloneBedrockModel baseModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(assetId);
        if (baseModel == null) {
            return false;
        }

        Map<String, StandaloneWeaponBonePose> bonePoses = StandaloneWeaponStaticRenderer.resolveActiveAnimationPose(weaponItem.getResourcePath(), displayContext);
        // While the scope is up, returning true reports the frame as handled, so neither the gun
        // nor the arms are drawn.
        if (shouldHideScopedFirstPersonModel(weaponItem, stack)) {
            return true;
        }

        VertexConsumer baseBuffer = bufferSource.m_6299_(RenderType.m_110458_(StandaloneWeaponAssetLocator.textureResource(weaponItem.getResourcePath())));
        // The pose entry opened here is closed by the matching call at the end, so the aiming and
        // item transforms stay local to this draw.
        poseStack.m_85836_();
        // The aiming pose goes on first and the shared standard item pose second, so the base
        // model, attachment and arms below all inherit both.
        StandaloneWeaponFirstPersonPoseHelper.applySniperPose(stack, weaponItem, displayContext, poseStack);
        StandaloneWeaponStaticRenderer.applyStandardItemPose(poseStack);
        // A present scope attachment makes shouldRenderBaseBone drop the ironsights bone from the
        // base model.
        boolean attachmentActive = SniperScopeAttachmentHelper.getDefaultScopeAttachment(weaponItem) != null;
        StandaloneWeaponStaticRenderer.renderModel(baseModel, poseStack, baseBuffer, packedLight, packedOverlay,
                boneName -> shouldRenderBaseBone(boneName, attachmentActive),
                bonePoses);

        renderAttachmentModel(poseStack, bufferSource, packedLight, packedOverlay, baseModel, SniperScopeAttachmentHelper.getDefaultScopeAttachment(weaponItem), bonePoses);
        // Arms are drawn last with the same animated bone poses, so they follow the weapon
        // animation. Each arm is skipped on its own if the player, its model or either reference
        // cube is missing.
        renderFirstPersonArm(poseStack, bufferSource, packedLight, packedOverlay, baseModel, bonePoses, LEFT_ARM_BONE, LEFT_ARM_RESOURCE);
        renderFirstPersonArm(poseStack, bufferSource, packedLight, packedOverlay, baseModel, bonePoses, RIGHT_ARM_BONE, RIGHT_ARM_RESOURCE);
        poseStack.m_85849_();
        return true;
    }

    /**
     * Same flow as the first-person path, but with no aiming pose, no scope hiding and no arms.
     * The attachment is looked up once and used for both the bone filter and the draw.
     */
    private boolean renderStandalone(SniperTriggerItem weaponItem,
                                     ItemDisplayContext displayContext,
                                     PoseStack poseStack,
                                     MultiBufferSource bufferSource,
                                     int packedLight,
                                     int packedOverlay) {
        var baseAssetId = StandaloneWeaponAssetLocator.assetId(weaponItem.getResourcePath());
        StandaloneBedrockModel baseModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(baseAssetId);
        if (baseModel == null) {
            return false;
        }

        Map<String, StandaloneWeaponBonePose> bonePoses = StandaloneWeaponStaticRenderer.resolveActiveAnimationPose(weaponItem.getResourcePath(), displayContext);
        SniperScopeAttachmentHelper.ScopeAttachment attachment = SniperScopeAttachmentHelper.getDefaultScopeAttachment(weaponItem);
        poseStack.m_85836_();
        StandaloneWeaponStaticRenderer.applyStandardItemPose(poseStack);

        VertexConsumer baseBuffer = bufferSource.m_6299_(RenderType.m_110458_(StandaloneWeaponAssetLocator.textureResource(weaponItem.getResourcePath())));
        StandaloneWeaponStaticRenderer.renderModel(baseModel, poseStack, baseBuffer, packedLight, packedOverlay,
                boneName -> shouldRenderBaseBone(boneName, attachment != null),
                bonePoses);

        renderAttachmentModel(poseStack, bufferSource, packedLight, packedOverlay, baseModel, attachment, bonePoses);
        poseStack.m_85849_();
        return true;
    }

    /**
     * Places the attachment so that its own anchor cube sits exactly on the base model's anchor
     * cube. Any missing piece skips only the attachment: no attachment, no loaded attachment
     * model, or either anchor absent.
     */
    private void renderAttachmentModel(PoseStack poseStack,
                                       MultiBufferSource bufferSource,
                                       int packedLight,
                                       int packedOverlay,
                                       StandaloneBedrockModel baseModel,
                                       SniperScopeAttachmentHelper.ScopeAttachment attachment,
                                       Map<String, StandaloneWeaponBonePose> bonePoses) {
        StandaloneBedrockModel attachmentModel = attachment == null ? null : SniperScopeAttachmentHelper.getAttachmentModel(attachment);
        // The base anchor is resolved with the animated bone poses so the scope moves with the
        // animation; the attachment's anchor is read in its unposed model space.
        Matrix4f baseAttachmentPose = attachmentModel == null ? null : StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(baseModel, "_cb_scope", bonePoses);
        Matrix4f attachmentLocalPose = attachmentModel == null ? null : StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(attachmentModel, "_ca_scope");
        if (attachmentModel == null || baseAttachmentPose == null || attachmentLocalPose == null) {
            return;
        }

        VertexConsumer attachmentBuffer = bufferSource.m_6299_(RenderType.m_110458_(attachment.textureResource()));
        poseStack.m_85836_();
        // Multiplying by the base anchor and then by the inverse of the attachment's anchor maps
        // one onto the other. For example, with a pure translation anchor at (1,5,0) on the base
        // and (0,2,0) on the attachment, the net shift is (1,3,0).
        poseStack.m_252931_(baseAttachmentPose);
        poseStack.m_252931_(new Matrix4f(attachmentLocalPose).invert());
        // Attachment bones whose names start with "_", such as its anchor marker, are not drawn.
        StandaloneWeaponStaticRenderer.renderModel(attachmentModel, poseStack, attachmentBuffer, packedLight, packedOverlay,
                SniperTriggerItemBridgeRenderer::shouldRenderAttachmentBone);
        poseStack.m_85849_();
    }

    /**
     * Draws one arm bone from a separate arm model, aligned by the same anchor-inverse method as
     * the attachment, using the bone named boneName in both models as reference.
     */
    private void renderFirstPersonArm(PoseStack poseStack,
                                      MultiBufferSource bufferSource,
                                      int packedLight,
                                      int packedOverlay,
                                      StandaloneBedrockModel baseModel,
                                      Map<String, StandaloneWeaponBonePose> bonePoses,
                                      String boneName,
                                      String resourcePath) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        var assetId = StandaloneWeaponAssetLocator.assetId(resourcePath);
        StandaloneBedrockModel armModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(assetId);
        if (armModel == null) {
            return;
        }

        // The weapon side is posed by the animation and the arm model's cube is read unposed, so
        // only the weapon's animation moves the arm.
        Matrix4f baseArmPose = StandaloneBedrockModelTransforms.resolveFirstCubeReferencePose(baseModel, boneName, bonePoses);
        Matrix4f sourceArmPose = StandaloneBedrockModelTransforms.resolveFirstCubeReferencePose(armModel, boneName);
        if (baseArmPose == null || sourceArmPose == null) {
            return;
        }

        // The arm is textured with a resource location taken from the local player object, which
        // the check above guarantees is present.
        ResourceLocation playerSkinTexture = minecraft.f_91074_.m_108560_();
        VertexConsumer armBuffer = bufferSource.m_6299_(RenderType.m_110458_(playerSkinTexture));
        poseStack.m_85836_();
        poseStack.m_252931_(baseArmPose);
        poseStack.m_252931_(new Matrix4f(sourceArmPose).invert());
        // Only the bone whose name equals boneName is drawn, so any other bones in the arm model
        // are ignored.
        StandaloneWeaponStaticRenderer.renderModel(armModel, poseStack, armBuffer, packedLight, packedOverlay,
                boneName::equals);
        poseStack.m_85849_();
    }

    /**
     * Non-first-person contexts that get the standalone model; any other context draws nothing.
     */
    private boolean shouldUseStandalone(ItemDisplayContext displayContext) {
        return switch (displayContext) {
            case GUI,
                    GROUND,
                    FIXED,
                    HEAD,
                    THIRD_PERSON_LEFT_HAND,
                    THIRD_PERSON_RIGHT_HAND -> true;
            default -> false;
        };
    }

    private boolean isFirstPerson(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    }

    /**
     * Hiding applies only to items that report a scope overlay texture for this stack, and only
     * once aiming progress reaches 0.4. For example, 0.39 still draws the gun and 0.4 hides it.
     */
    private boolean shouldHideScopedFirstPersonModel(SniperTriggerItem weaponItem, ItemStack stack) {
        if (weaponItem.getScopeOverlayTexture(stack) == null) {
            return false;
        }
        float aimingProgress = FirearmClientState.getAdsProgress(Minecraft.m_91087_().m_91296_());
        return aimingProgress >= 0.4f;
    }

    /**
     * Base bones are filtered out when they are underscore-prefixed markers or one of the two arm
     * bones, which are drawn from the arm models instead. The ironsights bone is also removed when
     * an attachment is active; for example, "barrel" is kept and "_cb_scope" is dropped.
     */
    private static boolean shouldRenderBaseBone(String boneName, boolean attachmentActive) {
        if (boneName.startsWith("_") || LEFT_ARM_BONE.equals(boneName) || RIGHT_ARM_BONE.equals(boneName)) {
            return false;
        }
        return !attachmentActive || !"ironsights".equals(boneName);
    }

    private static boolean shouldRenderAttachmentBone(String boneName) {
        return !boneName.startsWith("_");
    }
}
