/*
 * Computes an aim matrix for a sniper weapon by inverting the pose of a scope bone's first cube
 * center. Items with a default scope attachment chain that pose through connector bones on the
 * base and attachment models; the other items use the base model's own scope bone. Models come
 * from the shared runtime asset manager, and a missing model or bone yields null at every step
 * instead of a fallback.
 */
package coms.fightingstyles.renderers.items;

import coms.fightingstyles.client.assets.StandaloneBedrockModel;
import coms.fightingstyles.client.assets.StandaloneBedrockModelTransforms;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetManager;
import coms.fightingstyles.items.triggers.SniperTriggerItem;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public final class SniperScopeAttachmentHelper {
    private static final String BASE_SCOPE_CONNECTOR_BONE = "_cb_scope";
    private static final String ATTACHMENT_SCOPE_CONNECTOR_BONE = "_ca_scope";
    private static final String SCOPE_BONE = "scope";

    private SniperScopeAttachmentHelper() {
    }

    @Nullable
    public static ScopeAttachment getDefaultScopeAttachment(SniperTriggerItem item) {
        return switch (item.getType()) {
            case EGRET -> ScopeAttachment.DRAKE_SCOPE;
            case IBIS -> ScopeAttachment.PRECISION_SCOPE;
            default -> null;
        };
    }

    @Nullable
    public static Matrix4f resolveAimMatrix(SniperTriggerItem item) {
        StandaloneBedrockModel baseModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(StandaloneWeaponAssetLocator.assetId(item.getResourcePath()));
        // Without a loaded base model there is no aim matrix, whatever the attachment.
        if (baseModel == null) {
            return null;
        } else {
            ScopeAttachment attachment = getDefaultScopeAttachment(item);
            // If the attachment's model or bones are missing, this returns null rather than
            // falling back to the base scope.
            return attachment != null ? resolveAttachmentAimMatrix(baseModel, attachment) : resolveBaseAimMatrix(baseModel);
        }
    }

    @Nullable
    public static Matrix4f resolveBaseAimMatrix(ResourceLocation assetId) {
        StandaloneBedrockModel baseModel = StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(assetId);
        return baseModel == null ? null : resolveBaseAimMatrix(baseModel);
    }

    @Nullable
    public static Matrix4f resolveBaseAimMatrix(StandaloneBedrockModel baseModel) {
        Matrix4f scopePose = StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(baseModel, "scope");
        // Inverts into a fresh matrix, so scopePose itself stays as resolved.
        return scopePose == null ? null : scopePose.invert(new Matrix4f());
    }

    @Nullable
    public static StandaloneBedrockModel getAttachmentModel(ScopeAttachment attachment) {
        return StandaloneWeaponAssetManager.INSTANCE.getRuntimeModel(attachment.assetId());
    }

    @Nullable
    private static Matrix4f resolveAttachmentAimMatrix(StandaloneBedrockModel baseModel, ScopeAttachment attachment) {
        StandaloneBedrockModel attachmentModel = getAttachmentModel(attachment);
        if (attachmentModel == null) {
            return null;
        } else {
            Matrix4f baseScopeConnector = StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(baseModel, "_cb_scope");
            Matrix4f attachmentScopeConnector = StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(attachmentModel, "_ca_scope");
            Matrix4f attachmentScope = StandaloneBedrockModelTransforms.resolveFirstCubeCenterPose(attachmentModel, "scope");
            if (baseScopeConnector != null && attachmentScopeConnector != null && attachmentScope != null) {
                // Copies keep the resolved poses intact, because mul and invert change the matrix
                // they are called on. The product maps the attachment's connector onto the base
                // connector, then carries on to the attachment's scope. With pure translations, a
                // base connector at y 2, an attachment connector at y 1 and a scope at y 1.5 give
                // a scope at y 2.5.
                Matrix4f scopePose = (new Matrix4f(baseScopeConnector)).mul((new Matrix4f(attachmentScopeConnector)).invert()).mul(attachmentScope);
                return scopePose.invert(new Matrix4f());
            } else {
                return null;
            }
        }
    }

    /**
     * Each scope's resource path drives its asset id, its model location and its texture location
     * alike.
     */
    public static enum ScopeAttachment {
        DRAKE_SCOPE("drake_scope"),
        PRECISION_SCOPE("precision_scope");

        private final String resourcePath;

        private ScopeAttachment(String resourcePath) {
            this.resourcePath = resourcePath;
        }

        public ResourceLocation assetId() {
            return StandaloneWeaponAssetLocator.assetId(this.resourcePath);
        }

        public ResourceLocation modelResource() {
            return StandaloneWeaponAssetLocator.modelResource(this.resourcePath);
        }

        public ResourceLocation textureResource() {
            // For DRAKE_SCOPE this gives fightingstyles:textures/item/drake_scope.png.
            return new ResourceLocation("fightingstyles", "textures/item/" + this.resourcePath + ".png");
        }
    }
}
