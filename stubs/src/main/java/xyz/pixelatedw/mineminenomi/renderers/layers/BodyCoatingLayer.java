// Stand-in for Mine-Mine no Mi's BodyCoatingLayer: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/** Draws an entity's body coating (haki hardening); drawing only, so it draws nothing here. */
public class BodyCoatingLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M>
{
	public BodyCoatingLayer(RenderLayerParent<T, M> renderer)
	{
		super(renderer);
	}

	/** render */
	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch)
	{
	}
}
