/*
 * Renders the dial trainer mob through the shared humanoid renderer. It passes a supplier that
 * builds a standard humanoid model from a vanilla model layer, plus a three-value float array of
 * ones.
 */
package coms.fightingstyles.renderers.entities;

import coms.fightingstyles.entities.mobs.quests.givers.DialTrainerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

public class DialTrainerRenderer extends OPHumanoidRenderer<DialTrainerEntity, HumanoidModel<DialTrainerEntity>> {
    public DialTrainerRenderer(EntityRendererProvider.Context context) {
        super(context, () -> new HumanoidModel<DialTrainerEntity>(context.m_174023_(ModelLayers.f_171162_)), new float[] { 1F, 1F, 1F });
    }
}
