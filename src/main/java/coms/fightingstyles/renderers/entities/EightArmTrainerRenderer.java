/*
 * Renders the eight-arm trainer mob through the shared humanoid renderer. It passes a supplier
 * that bakes a standard humanoid model from a vanilla model layer, together with a three-element
 * float array of ones.
 */
package coms.fightingstyles.renderers.entities;

import coms.fightingstyles.entities.mobs.quests.givers.EightArmTrainerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

public class EightArmTrainerRenderer extends OPHumanoidRenderer<EightArmTrainerEntity, HumanoidModel<EightArmTrainerEntity>> {
    public EightArmTrainerRenderer(EntityRendererProvider.Context context) {
        super(context, () -> new HumanoidModel<EightArmTrainerEntity>(context.m_174023_(ModelLayers.f_171162_)),new float[]{1F,1F,1F});
    }
}
