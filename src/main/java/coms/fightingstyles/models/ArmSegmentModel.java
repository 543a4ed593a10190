/*
 * Builds a client-only model whose mesh holds four boxes: a regular and a slim arm segment, and a
 * regular and a slim fist. Each instance draws only the slim or the regular pair, chosen by the
 * flag given at construction. Callers draw segments, optionally widened through
 * renderSegmentScaled, and the fist with separate calls. The static length getters tell them how
 * far one segment reaches along Y, 2 pixels or 0.125 blocks, so they can stack segments. All four
 * boxes share UV origin (40,16) on a 64x64 texture.
 */
package coms.fightingstyles.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Segmented arm model with regular and slim variants of segment and fist.
 * Uses pixel coordinates.
 */
@OnlyIn(Dist.CLIENT)
public class ArmSegmentModel extends EntityModel<Entity> {
    /**
     * All four parts are built for every instance, but render and renderFist read only the pair
     * that matches isSlimArm.
     */
    public final ModelPart segment;
    public final ModelPart segmentSlim;
    public final ModelPart fist;
    public final ModelPart fistSlim;
    private final boolean isSlimArm;

    /**
     * Length of one segment along the Y axis, in pixels.
     * */
    private static final float SEGMENT_LENGTH = 2.0f;

    /**
     * Each instance builds its own part tree from createLayer rather than sharing a baked layer.
     */
    public ArmSegmentModel(boolean isSlim) {
        this.isSlimArm = isSlim;
        ModelPart root = createLayer().m_171564_();
        // These names must match the strings registered in createLayer.
        this.segment = root.m_171324_("segment");
        this.segmentSlim = root.m_171324_("segmentSlim");
        this.fist = root.m_171324_("fist");
        this.fistSlim = root.m_171324_("fistSlim");
    }

    /**
     * The no-argument form gives the regular, wider arm.
     */
    public ArmSegmentModel() {
        this(false);
    }

    /**
     * Every box starts at y=0 and grows in +Y while centred on X and Z. A segment's origin
     * therefore sits at one end, so translating by the segment length puts the next segment flush
     * against it.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition root = meshDefinition.m_171576_();

        // Segment regular 4x2x4 (uses pixel coords)
        root.m_171599_("segment", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171488_(-2.0f, 0.0f, -2.0f, 4.0f, SEGMENT_LENGTH, 4.0f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);

        // Segment slim 3x2x4
        root.m_171599_("segmentSlim", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171488_(-1.5f, 0.0f, -2.0f, 3.0f, SEGMENT_LENGTH, 4.0f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);

        // Fist regular 5x4x5
        root.m_171599_("fist", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171488_(-2.5f, 0.0f, -2.5f, 5.0f, 4.0f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);

        // Fist slim 4x4x5
        root.m_171599_("fistSlim", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171488_(-2.0f, 0.0f, -2.5f, 4.0f, 4.0f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);

        // Texture size is 64x64; every box above maps its faces from the same UV origin (40,16).
        return LayerDefinition.m_171565_(meshDefinition, 64, 64);
    }

    /**
     * Only a segment is drawn here; the fist needs a separate renderFist call.
     */
    @Override
    public void m_7695_(PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (isSlimArm) {
            segmentSlim.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        } else {
            segment.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    /**
     * Render a scaled segment.
     * @param scale Width/depth scale to apply (e.g. 2.0 = twice as wide)
     * */
    public void renderSegmentScaled(PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, float scale) {
        // The push/pop pair keeps the scale from leaking into later draws. With scale 2, a regular
        // 4x2x4 segment draws as 8x2x8 pixels, and its length along Y stays 2.
        matrixStack.m_85836_();
        matrixStack.m_85841_(scale, 1.0f, scale);
        m_7695_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        matrixStack.m_85849_();
    }

    /**
     * The fist is picked by the same flag, so its width matches the segments: 5 pixels regular, 4
     * slim.
     */
    public void renderFist(PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (isSlimArm) {
            fistSlim.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        } else {
            fist.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    /**
     * The model has no animation, so all placement comes from the caller's PoseStack.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // No animation - static model
    }

    public boolean isSlimArm() {
        return isSlimArm;
    }

    /**
     * This converts pixels to blocks at 16 pixels per block: 2 / 16 = 0.125.
     */
    public static float getSegmentLengthBlocks() {
        return SEGMENT_LENGTH / 16f;
    }

    public static float getSegmentLengthPixels() {
        return SEGMENT_LENGTH;
    }
}
