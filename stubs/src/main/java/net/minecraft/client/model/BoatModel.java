// Stand-in for Minecraft's BoatModel: not the real class; only the members this mod calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.vehicle.Boat;

/** A boat: one hull part ("bottom"). */
public class BoatModel extends ListModel<Boat> {
    private final ModelPart bottom;

    public BoatModel(ModelPart root) {
        this.bottom = root.m_171324_("bottom");
    }

    public static LayerDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("bottom", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .addBox(-14.0F, -9.0F, -3.0F, 28.0F, 16.0F, 3.0F), PartPose.offset(0.0F, 3.0F, 1.0F));
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public Iterable<ModelPart> parts() {
        // Only the hull; Minecraft's boat model also has sides and paddles, which its setupAnim
        // swings.
        return List.of(bottom);
    }

    /** setupAnim: a boat has no moving parts here */
    @Override
    public void m_6973_(Boat boat, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
