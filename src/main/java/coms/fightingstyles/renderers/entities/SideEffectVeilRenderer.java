/*
 * Draws a see-through open cylinder with no texture around the entity. Its alpha fades as the
 * entity's progress grows and also fades toward the top. The radius is the entity's radius
 * enlarged by its visual scale, and the height is fixed at 1.75.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.entities.sideeffects.SideEffectVeilEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class SideEffectVeilRenderer extends EntityRenderer<SideEffectVeilEntity> {
	public SideEffectVeilRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(SideEffectVeilEntity entity) {
		return null;
	}

	@Override
	public boolean m_5523_(SideEffectVeilEntity entity, Frustum camera, double camX, double camY, double camZ) {
		// Returns true for any entity and camera position, so the frustum and camera arguments are
		// never consulted.
		return true;
	}

	@Override
	public void m_7392_(SideEffectVeilEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		float progress = entity.getProgress(partialTicks);
		float alpha = entity.getVisualAlpha() * (1.0F - progress);
		// A visual scale of 1 multiplies the radius by 1.25, so radius 2 draws at 2.5. A visual
		// scale of 0 still leaves 0.9 of the radius.
		float radius = entity.getRadius() * (0.9F + entity.getVisualScale() * 0.35F);
		float red = entity.getRed();
		float green = entity.getGreen();
		float blue = entity.getBlue();

		poseStack.m_85836_();
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		this.drawVeil(consumer, pose, radius, 1.75F, red, green, blue, alpha);
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	private void drawVeil(VertexConsumer consumer, Matrix4f pose, float radius, float height, float red, float green, float blue, float alpha) {
		// There are 16 wall segments of 22.5 degrees each. The last one ends at 2π and meets the
		// first.
		int segments = 16;
		for (int index = 0; index < segments; index++) {
			float angle = (float)(Math.PI * 2.0F * index / segments);
			float nextAngle = (float)(Math.PI * 2.0F * (index + 1) / segments);
			float x = Mth.m_14089_(angle) * radius;
			float z = Mth.m_14031_(angle) * radius;
			float nextX = Mth.m_14089_(nextAngle) * radius;
			float nextZ = Mth.m_14031_(nextAngle) * radius;

			// Cylinder wall segment that fades out towards the top
			this.vertex(consumer, pose, x, 0.0F, z, red, green, blue, alpha * 0.20F);
			// The bottom edge uses 20% of the alpha and the top edge 4%, so with alpha 1 the wall
			// fades from 0.20 to 0.04 going upward.
			this.vertex(consumer, pose, nextX, 0.0F, nextZ, red, green, blue, alpha * 0.20F);
			this.vertex(consumer, pose, nextX, height, nextZ, red, green, blue, alpha * 0.04F);
			this.vertex(consumer, pose, x, height, z, red, green, blue, alpha * 0.04F);
		}
	}

	private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float red, float green, float blue, float alpha) {
		// Supplies only a position, transformed by pose, and an RGBA colour, with four calls per
		// wall segment.
		consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
	}
}
