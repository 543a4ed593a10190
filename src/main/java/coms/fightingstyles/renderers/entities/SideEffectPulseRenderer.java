/*
 * Draws short-lived coloured pulse effects with no texture, picking one of four shapes from the
 * entity's visual profile. The render method reads progress, scale, alpha and colour from the
 * entity. It then passes one vertex buffer and the current pose matrix to a shape helper. Every
 * helper writes its geometry through vertex in groups of four. m_5523_ returns true for any entity
 * and camera position.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.entities.sideeffects.SideEffectPulseEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class SideEffectPulseRenderer extends EntityRenderer<SideEffectPulseEntity> {
	public SideEffectPulseRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	/**
	 * Returns null. The drawing below never reads this value, and it gets its render type without
	 * passing any texture.
	 */
	@Override
	public ResourceLocation m_5478_(SideEffectPulseEntity entity) {
		return null;
	}

	@Override
	public boolean m_5523_(SideEffectPulseEntity entity, Frustum camera, double camX, double camY, double camZ) {
		return true;
	}

	@Override
	public void m_7392_(SideEffectPulseEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// The pulse grows and fades out over its lifetime
		float progress = entity.getProgress(partialTicks);
		// With visualScale 2, progress 0 gives a scale of 1.0, progress 0.5 gives 2.0 and progress
		// 1.0 gives 3.0. Alpha falls in a straight line to zero at progress 1.
		float scale = entity.getVisualScale() * (0.5F + progress);
		float alpha = entity.getVisualAlpha() * (1.0F - progress);
		float red = entity.getRed();
		float green = entity.getGreen();
		float blue = entity.getBlue();

		poseStack.m_85836_();
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		// Any profile not named in the first three cases falls to drawRing. Only the heat residue
		// and halo shapes use the height scale.
		switch (entity.getVisualProfile()) {
			case HEAT_RESIDUE -> this.drawHeatResidue(consumer, pose, scale, entity.getHeightScale(), red, green, blue, alpha);
			case MEMORY_ANCHOR, DIRECTION_BEACON, FAMILIAR_MARK, BLINDSPOT_WEDGE -> this.drawAnchor(consumer, pose, scale, red, green, blue, alpha);
			case EMOTION_FIELD, OMEN_DISTORTION, THERMAL_HALO -> this.drawHalo(consumer, pose, scale, entity.getHeightScale(), red, green, blue, alpha);
			default -> this.drawRing(consumer, pose, scale, red, green, blue, alpha);
		}
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	private void drawRing(VertexConsumer consumer, Matrix4f pose, float radius, float red, float green, float blue, float alpha) {
		// The thickness is 8% of the radius with a 0.04 floor. Radius 2 gives 0.16, so the inner
		// edge is at 1.84. Radius 0.3 gives 0.04 instead of 0.024.
		float thickness = Math.max(0.04F, radius * 0.08F);
		// There are 24 segments of 15 degrees each. The last segment's next angle is 2π, which
		// closes the ring where it started.
		int segments = 24;
		for (int index = 0; index < segments; index++) {
			float angle = (float)(Math.PI * 2.0F * index / segments);
			float nextAngle = (float)(Math.PI * 2.0F * (index + 1) / segments);
			// The corners are emitted outer, next outer, next inner, inner, so they run around the
			// segment's outline. All of them sit at y 0.02, just above the entity's origin.
			float outerX = Mth.m_14089_(angle) * radius;
			float outerZ = Mth.m_14031_(angle) * radius;
			float nextOuterX = Mth.m_14089_(nextAngle) * radius;
			float nextOuterZ = Mth.m_14031_(nextAngle) * radius;
			float innerX = Mth.m_14089_(angle) * (radius - thickness);
			float innerZ = Mth.m_14031_(angle) * (radius - thickness);
			float nextInnerX = Mth.m_14089_(nextAngle) * (radius - thickness);
			float nextInnerZ = Mth.m_14031_(nextAngle) * (radius - thickness);
			// One quad per ring segment
			this.vertex(consumer, pose, outerX, 0.02F, outerZ, red, green, blue, alpha);
			this.vertex(consumer, pose, nextOuterX, 0.02F, nextOuterZ, red, green, blue, alpha);
			this.vertex(consumer, pose, nextInnerX, 0.02F, nextInnerZ, red, green, blue, alpha);
			this.vertex(consumer, pose, innerX, 0.02F, innerZ, red, green, blue, alpha);
		}
	}

	private void drawHeatResidue(VertexConsumer consumer, Matrix4f pose, float radius, float height, float red, float green, float blue, float alpha) {
		// Radius 2 and height 1 give a half width of 0.5 and a top of 1.8. Smaller inputs are
		// raised to at least 0.15 and 0.8.
		float halfWidth = Math.max(0.15F, radius * 0.25F);
		float top = Math.max(0.8F, height * 1.8F);
		this.drawVerticalQuad(consumer, pose, -halfWidth, 0.0F, halfWidth, top, red, green, blue, alpha);
		// A second, narrower quad is laid over the first at 65% of the width and 70% of the alpha,
		// so the middle of the column looks denser.
		this.drawVerticalQuad(consumer, pose, -halfWidth * 0.65F, 0.0F, halfWidth * 0.65F, top, red, green, blue, alpha * 0.7F);
	}

	private void drawAnchor(VertexConsumer consumer, Matrix4f pose, float scale, float red, float green, float blue, float alpha) {
		// The size is 30% of the scale with a 0.18 floor. The four points form a diamond standing
		// in the x-y plane at z 0.
		float size = Math.max(0.18F, scale * 0.30F);
		this.vertex(consumer, pose, 0.0F, size, 0.0F, red, green, blue, alpha);
		this.vertex(consumer, pose, size, 0.0F, 0.0F, red, green, blue, alpha);
		this.vertex(consumer, pose, 0.0F, -size, 0.0F, red, green, blue, alpha);
		this.vertex(consumer, pose, -size, 0.0F, 0.0F, red, green, blue, alpha);
	}

	private void drawHalo(VertexConsumer consumer, Matrix4f pose, float radius, float height, float red, float green, float blue, float alpha) {
		// The halo sits at 80% of the height scale but never below 0.65. Its ring radius is 35% of
		// the pulse radius, so radius 2 gives 0.7.
		float y = Math.max(0.65F, height * 0.8F);
		int segments = 18;
		for (int index = 0; index < segments; index++) {
			float angle = (float)(Math.PI * 2.0F * index / segments);
			float nextAngle = (float)(Math.PI * 2.0F * (index + 1) / segments);
			float x = Mth.m_14089_(angle) * radius * 0.35F;
			float z = Mth.m_14031_(angle) * radius * 0.35F;
			float nextX = Mth.m_14089_(nextAngle) * radius * 0.35F;
			float nextZ = Mth.m_14031_(nextAngle) * radius * 0.35F;
			this.vertex(consumer, pose, x, y, z, red, green, blue, alpha);
			this.vertex(consumer, pose, nextX, y, nextZ, red, green, blue, alpha);
			// The apex sits 15% of the radius above the ring and is emitted twice. Each group of
			// four vertices is therefore a quad folded into a triangle, which makes a shallow
			// 18-slice cone with 70% alpha at the tip.
			this.vertex(consumer, pose, 0.0F, y + radius * 0.15F, 0.0F, red, green, blue, alpha * 0.7F);
			this.vertex(consumer, pose, 0.0F, y + radius * 0.15F, 0.0F, red, green, blue, alpha * 0.7F);
		}
	}

	private void drawVerticalQuad(VertexConsumer consumer, Matrix4f pose, float minX, float minY, float maxX, float maxY, float red, float green, float blue, float alpha) {
		this.vertex(consumer, pose, minX, minY, 0.0F, red, green, blue, alpha);
		this.vertex(consumer, pose, maxX, minY, 0.0F, red, green, blue, alpha);
		// The top corners carry 20% of the alpha, so each vertical quad fades toward maxY.
		this.vertex(consumer, pose, maxX, maxY, 0.0F, red, green, blue, alpha * 0.2F);
		this.vertex(consumer, pose, minX, maxY, 0.0F, red, green, blue, alpha * 0.2F);
	}

	/**
	 * Supplies only a position, transformed by pose, and an RGBA colour for each vertex. Every
	 * caller in this renderer emits these vertices in groups of four.
	 */
	private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float red, float green, float blue, float alpha) {
		consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
	}
}
