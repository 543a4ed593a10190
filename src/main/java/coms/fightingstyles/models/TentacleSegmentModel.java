/*
 * A client-only model of one box that starts at the origin and runs 4 pixels along +Z. The
 * cross-section is 4x4 pixels for a body segment and 2x2 for a tip, fixed by the flag given at
 * construction. Rendering draws that box, and the empty animation setup leaves all placement to
 * the caller's PoseStack. Because every segment starts at z=0, a caller can chain segments by
 * translating 4 pixels along Z between draws.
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
 * Simple tentacle segment model.
 * Each segment is a single elongated box extending along the z axis.
 */
@OnlyIn(Dist.CLIENT)
public class TentacleSegmentModel extends EntityModel<Entity> {

    public final ModelPart segment;
    /**
     * The tip flag only shapes the box built in createLayer; after construction, rendering no
     * longer reads it.
     */
    private final boolean isTip;

    public TentacleSegmentModel(boolean isTip) {
        this.isTip = isTip;
        ModelPart root = createLayer(isTip).m_171564_();
        this.segment = root.m_171324_("segment");
    }

    /**
     * The width here is a half-extent, since the box runs from -width to +width on X and Y. A tip
     * (1) gives a 2x2-pixel cross-section, and a body segment (2) gives 4x4.
     */
    public static LayerDefinition createLayer(boolean isTip) {
        // Tip is thinner
        float width = isTip ? 1.0f : 2.0f;
        float length = 4.0f; // Length of each segment in pixels

        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition root = meshDefinition.m_171576_();

        // Single elongated segment box
        // X = width, Y = width, Z = length
        root.m_171599_("segment", CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171488_(-width, -width, 0.0f, width * 2, width * 2, length, new CubeDeformation(0.0f)),
                PartPose.f_171404_);

        // The box maps its faces from UV origin (0,0) on a 64x64 texture, whether or not it is a
        // tip.
        return LayerDefinition.m_171565_(meshDefinition, 64, 64);
    }

    /**
     * Rendering draws the single box with the caller's light, overlay and colour; any rotation or
     * offset must already be on the PoseStack.
     */
    @Override
    public void m_7695_(PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        segment.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * The empty setup keeps the model static, so segments never move on their own.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
