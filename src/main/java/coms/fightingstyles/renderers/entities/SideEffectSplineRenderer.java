/*
 * Draws a fading line from the entity's origin to an end offset stored on the entity, as two flat
 * bands with no texture. The first band is coloured. The second is a thinner, fainter white core
 * lifted 0.03 above it. Progress read from the entity fades alpha to zero and narrows the width to
 * 65% by the end.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.entities.sideeffects.SideEffectSplineEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class SideEffectSplineRenderer extends EntityRenderer<SideEffectSplineEntity> {
	public SideEffectSplineRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(SideEffectSplineEntity entity) {
		return null;
	}

	@Override
	public boolean m_5523_(SideEffectSplineEntity entity, Frustum camera, double camX, double camY, double camZ) {
		// Returns true for any entity and camera position, so the frustum and camera arguments are
		// never consulted.
		return true;
	}

	@Override
	public void m_7392_(SideEffectSplineEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		float progress = entity.getProgress(partialTicks);
		float alpha = entity.getVisualAlpha() * (1.0F - progress);
		// With width 0.2 and progress 0.5, the width becomes 0.2 × 0.825 = 0.165.
		float width = entity.getWidth() * (1.0F - progress * 0.35F);
		Vec3 end = entity.getEndOffset();
		float red = entity.getRed();
		float green = entity.getGreen();
		float blue = entity.getBlue();

		poseStack.m_85836_();
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		// Colored line with a thinner white core slightly above it
		this.drawLineQuad(consumer, pose, 0.0F, 0.0F, 0.0F, (float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_, width, red, green, blue, alpha);
		// The core uses half the width and half the alpha, and both of its ends are lifted by 0.03
		// so it stays visible over the coloured band.
		this.drawLineQuad(consumer, pose, 0.0F, 0.03F, 0.0F, (float) end.f_82479_, (float) end.f_82480_ + 0.03F, (float) end.f_82481_, width * 0.5F, 1.0F, 1.0F, 1.0F, alpha * 0.5F);
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	private void drawLineQuad(VertexConsumer consumer, Matrix4f pose, float startX, float startY, float startZ, float endX, float endY, float endZ, float width, float red, float green, float blue, float alpha) {
		float deltaX = endX - startX;
		float deltaY = endY - startY;
		float deltaZ = endZ - startZ;
		// Only the horizontal part of the direction is used, so the band always spreads sideways.
		// For an end of (3,0,4) the length is 5, and with width 0.1 the offset is (-0.08, 0.06),
		// giving a band 0.2 wide.
		float horizontalLength = Mth.m_14116_(deltaX * deltaX + deltaZ * deltaZ);
		// A nearly vertical line would divide by almost zero, so the divisor is replaced by 1. The
		// offset then comes from the tiny deltas, and the band becomes almost zero wide.
		if (horizontalLength <= 0.0001F) {
			horizontalLength = 1.0F;
		}
		// Horizontal offset perpendicular to the line direction
		float normalX = (-deltaZ / horizontalLength) * width;
		float normalZ = (deltaX / horizontalLength) * width;

		// The corners go start plus offset, end plus offset, end minus offset, start minus offset,
		// so the four vertices trace the band's outline in order.
		this.vertex(consumer, pose, startX + normalX, startY, startZ + normalZ, red, green, blue, alpha);
		this.vertex(consumer, pose, endX + normalX, endY, endZ + normalZ, red, green, blue, alpha);
		this.vertex(consumer, pose, endX - normalX, endY, endZ - normalZ, red, green, blue, alpha);
		this.vertex(consumer, pose, startX - normalX, startY, startZ - normalZ, red, green, blue, alpha);
	}

	private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float red, float green, float blue, float alpha) {
		// Supplies only a position, transformed by pose, and an RGBA colour, with four calls per
		// band.
		consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
	}
}
