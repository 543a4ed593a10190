/*
 * Applies first-person pose transforms for gunner and sniper firearms, blending a hip pose into an
 * aimed pose by the client's aiming-down-sights progress. Both entry points read a first-person
 * transform from the item's baked model and partly undo, then reapply, its rotation and
 * translation weighted by progress. They then move the weapon toward an aim matrix from
 * SniperScopeAttachmentHelper, add per-stack ADS shifts, scale, and add a hip offset that fades as
 * aiming rises. When the baked model is a SeparateTransformsModel.Baked, its wrapped base model's
 * transforms are read through a reflected field.
 */
package coms.fightingstyles.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;

import coms.fightingstyles.client.FirearmClientState;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.items.triggers.FirearmItem;
import coms.fightingstyles.items.triggers.GunnerWeaponItem;
import coms.fightingstyles.items.triggers.SniperTriggerItem;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.SeparateTransformsModel;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class StandaloneWeaponFirstPersonPoseHelper {
    /**
     * Shared identity matrix; it is always copied before lerp so the constant itself is never
     * changed.
     */
    private static final Matrix4f IDENTITY_MATRIX = new Matrix4f();

    /**
     * Looked up once when the class loads; null leaves wrapped models unwrapped.
     */
    @Nullable
    private static final Field SEPARATE_TRANSFORMS_BASE_MODEL_FIELD = findSeparateTransformsBaseModelField();

    private StandaloneWeaponFirstPersonPoseHelper() {
    }

    /**
     * Does nothing without a local player, because no transform can be fetched. Callers apply this
     * before their own model draws, inside a pose they have pushed.
     */
    public static void applyGunnerPose(ItemStack stack,
                                       GunnerWeaponItem weaponItem,
                                       ItemDisplayContext displayContext,
                                       PoseStack poseStack) {
        ItemTransform transform = getFirstPersonTransform(stack, displayContext);
        if (transform == null) {
            return;
        }
        float modelScale = weaponItem.getModelScale();
        float aimingProgress = FirearmClientState.getAdsProgress(Minecraft.m_91087_().m_91296_());
        float idleBlend = 1.0f - aimingProgress;

        poseStack.m_252880_(0.5f, 0.5f, 0.5f);
        // Angles are in degrees and are converted to radians. This first rotation is the negated
        // transform rotation in XYZ order.
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                -transform.f_111755_.x() * (float) (Math.PI / 180.0D),
                -transform.f_111755_.y() * (float) (Math.PI / 180.0D),
                -transform.f_111755_.z() * (float) (Math.PI / 180.0D)));
        // Removes the transform's translation and then adds it back scaled by modelScale. With
        // modelScale 1 the two cancel; with 2 the net shift is +1× the translation.
        poseStack.m_252880_(-transform.f_111756_.x(), -transform.f_111756_.y(), -transform.f_111756_.z());
        poseStack.m_252880_(
                transform.f_111756_.x() * modelScale,
                transform.f_111756_.y() * modelScale,
                transform.f_111756_.z() * modelScale);
        // The rotation is reapplied weighted by idleBlend, so it is full at hip fire and gone at
        // full aim.
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                idleBlend * transform.f_111755_.x() * (float) (Math.PI / 180.0D),
                idleBlend * transform.f_111755_.y() * (float) (Math.PI / 180.0D),
                idleBlend * transform.f_111755_.z() * (float) (Math.PI / 180.0D)));
        // Removes the scaled translation in proportion to aim. At progress 1 and with the rotation
        // above at zero, this cancels the scaled re-add, leaving only the first negated
        // translation.
        poseStack.m_252880_(
                aimingProgress * -transform.f_111756_.x() * modelScale,
                aimingProgress * -transform.f_111756_.y() * modelScale,
                aimingProgress * -transform.f_111756_.z() * modelScale);
        applyGunnerAlignedAimingPosition(stack, weaponItem, aimingProgress, poseStack, modelScale);
        poseStack.m_85841_(modelScale, modelScale, modelScale);
        poseStack.m_252880_(-0.5f, -0.5f, -0.5f);
        // Hip offset fading with aim: (0.48,-1.12,-0.72) at progress 0, (0.24,-0.56,-0.36) at 0.5,
        // and zero at 1.
        poseStack.m_252880_(0.48f * idleBlend, -1.12f * idleBlend, -0.72f * idleBlend);
        poseStack.m_252880_(-0.006f, 0.6f, 0.0f);
    }

    /**
     * Same sequence as applyGunnerPose, except that the aligned aiming step uses the sniper item's
     * own aim matrix and adds no sway.
     */
    public static void applySniperPose(ItemStack stack,
                                       SniperTriggerItem weaponItem,
                                       ItemDisplayContext displayContext,
                                       PoseStack poseStack) {
        ItemTransform transform = getFirstPersonTransform(stack, displayContext);
        if (transform == null) {
            return;
        }
        float modelScale = weaponItem.getModelScale();
        float aimingProgress = FirearmClientState.getAdsProgress(Minecraft.m_91087_().m_91296_());
        float idleBlend = 1.0f - aimingProgress;

        poseStack.m_252880_(0.5f, 0.5f, 0.5f);
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                -transform.f_111755_.x() * (float) (Math.PI / 180.0D),
                -transform.f_111755_.y() * (float) (Math.PI / 180.0D),
                -transform.f_111755_.z() * (float) (Math.PI / 180.0D)));
        poseStack.m_252880_(-transform.f_111756_.x(), -transform.f_111756_.y(), -transform.f_111756_.z());
        poseStack.m_252880_(
                transform.f_111756_.x() * modelScale,
                transform.f_111756_.y() * modelScale,
                transform.f_111756_.z() * modelScale);
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                idleBlend * transform.f_111755_.x() * (float) (Math.PI / 180.0D),
                idleBlend * transform.f_111755_.y() * (float) (Math.PI / 180.0D),
                idleBlend * transform.f_111755_.z() * (float) (Math.PI / 180.0D)));
        poseStack.m_252880_(
                aimingProgress * -transform.f_111756_.x() * modelScale,
                aimingProgress * -transform.f_111756_.y() * modelScale,
                aimingProgress * -transform.f_111756_.z() * modelScale);
        applySniperAlignedAimingPosition(stack, weaponItem, aimingProgress, modelScale, poseStack);
        poseStack.m_85841_(modelScale, modelScale, modelScale);
        poseStack.m_252880_(-0.5f, -0.5f, -0.5f);
        poseStack.m_252880_(0.48f * idleBlend, -1.12f * idleBlend, -0.72f * idleBlend);
        poseStack.m_252880_(-0.006f, 0.6f, 0.0f);
    }

    /**
     * Skipped when not aiming. Otherwise it blends from identity toward the weapon's base aim
     * matrix, which is looked up by asset id.
     */
    private static void applyGunnerAlignedAimingPosition(ItemStack stack,
                                                         GunnerWeaponItem weaponItem,
                                                         float aimingProgress,
                                                         PoseStack poseStack,
                                                         float modelScale) {
        if (aimingProgress <= 0.0F) {
            return;
        }
        Matrix4f gunnerAim = SniperScopeAttachmentHelper.resolveBaseAimMatrix(StandaloneWeaponAssetLocator.assetId(weaponItem.getResourcePath()));
        if (gunnerAim != null) {
            // Matrix4f.lerp blends component-wise, so at progress 0.5 each entry is halfway
            // between identity and the aim matrix.
            poseStack.m_252931_(new Matrix4f(IDENTITY_MATRIX).lerp(gunnerAim, aimingProgress));
        }
        // A fixed aimed offset scaled by progress and model scale; at progress 1 and scale 2 it is
        // (0,-1.219,-1.4).
        poseStack.m_252880_(
                0.0F,
                aimingProgress * -0.6095F * modelScale,
                aimingProgress * -0.7F * modelScale);
        applyAdsShift(weaponItem, stack, aimingProgress, poseStack);
        // Sway follows a function of aim progress and nudges the weapon slightly left and up; it
        // is not applied on the sniper path.
        float swayBlend = Mth.m_14031_(Mth.f_14183_ * aimingProgress);
        poseStack.m_252880_(swayBlend * -0.015F, swayBlend * 0.01F, 0.0F);
    }

    private static void applySniperAlignedAimingPosition(ItemStack stack,
                                                         SniperTriggerItem weaponItem,
                                                         float aimingProgress,
                                                         float modelScale,
                                                         PoseStack poseStack) {
        if (aimingProgress <= 0.0F) {
            return;
        }
        // The sniper aim matrix is resolved from the item itself; a null result leaves only the
        // fixed offset and the ADS shift.
        Matrix4f sniperAim = SniperScopeAttachmentHelper.resolveAimMatrix(weaponItem);
        if (sniperAim != null) {
            poseStack.m_252931_(new Matrix4f(IDENTITY_MATRIX).lerp(sniperAim, aimingProgress));
        }
        poseStack.m_252880_(
                0.0F,
                aimingProgress * -0.6095F * modelScale,
                aimingProgress * -0.7F * modelScale);
        applyAdsShift(weaponItem, stack, aimingProgress, poseStack);
    }

    /**
     * Adds the per-stack shifts in proportion to aim, so half aim moves half the configured
     * distance.
     */
    private static void applyAdsShift(FirearmItem weaponItem, ItemStack stack, float aimingProgress, PoseStack poseStack) {
        if (aimingProgress <= 0.0F) {
            return;
        }
        poseStack.m_252880_(
                aimingProgress * weaponItem.getAdsShiftX(stack),
                aimingProgress * weaponItem.getAdsShiftY(stack),
                aimingProgress * weaponItem.getAdsShiftZ(stack));
    }

    /**
     * Returns null when there is no player or no transforms. Otherwise it returns the f_111790_
     * field of the transforms.
     */
    @Nullable
    private static ItemTransform getFirstPersonTransform(ItemStack stack, ItemDisplayContext displayContext) {
        ItemTransforms transforms = getItemTransforms(stack, displayContext);
        if (transforms == null) {
            return null;
        }
        return transforms.f_111790_;
    }

    @Nullable
    private static ItemTransforms getItemTransforms(ItemStack stack, ItemDisplayContext displayContext) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return null;
        }
        // The model lookup is seeded with the player's id plus the context's ordinal, and uses the
        // player's level and the player as entity.
        BakedModel itemModel = minecraft.m_91291_().m_174264_(
                stack,
                minecraft.f_91074_.m_9236_(),
                minecraft.f_91074_,
                minecraft.f_91074_.m_19879_() + displayContext.ordinal());
        BakedModel transformSource = unwrapSeparateTransformsModel(itemModel);
        return transformSource.m_7442_();
    }

    /**
     * Returns the input unchanged unless the reflected field exists, the model is a
     * SeparateTransformsModel.Baked, and the field holds a BakedModel.
     */
    private static BakedModel unwrapSeparateTransformsModel(BakedModel model) {
        if (!(model instanceof SeparateTransformsModel.Baked) || SEPARATE_TRANSFORMS_BASE_MODEL_FIELD == null) {
            return model;
        }
        try {
            Object baseModel = SEPARATE_TRANSFORMS_BASE_MODEL_FIELD.get(model);
            return baseModel instanceof BakedModel bakedModel ? bakedModel : model;
        } catch (IllegalAccessException ignored) {
            return model;
        }
    }

    /**
     * Finds the private field "baseModel" on SeparateTransformsModel.Baked and makes it
     * accessible; returns null if no such field exists.
     */
    @Nullable
    private static Field findSeparateTransformsBaseModelField() {
        try {
            Field field = SeparateTransformsModel.Baked.class.getDeclaredField("baseModel");
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
