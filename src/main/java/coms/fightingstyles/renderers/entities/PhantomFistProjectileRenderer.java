/*
 * Draws a tinted fist model for PhantomFistProjectile, turned by the entity's yaw and pitch and
 * scaled by a per-renderer base scale. Each frame it reads a strength value from the entity. That
 * value sets the opacity, the tint and a second scale that applies only to the fist, so stronger
 * projectiles draw larger and more solid. setScale changes the base scale and returns the
 * renderer.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.entities.projectiles.PhantomFistProjectile;
import coms.fightingstyles.models.ArmSegmentModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PhantomFistProjectileRenderer extends EntityRenderer<PhantomFistProjectile> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("mineminenomi", "textures/entities/projectiles/gomugomunopistol.png");
	private static final float PHANTOM_RED = 0.54F;
	private static final float PHANTOM_GREEN = 0.17F;
	private static final float PHANTOM_BLUE = 0.89F;

	private final ArmSegmentModel model;
	/**
	 * The base scale defaults to 2.0 on each axis and belongs to the renderer instance, so every
	 * entity drawn by this instance shares it.
	 */
	private float scaleX = 2.0F;
	private float scaleY = 2.0F;
	private float scaleZ = 2.0F;

	public PhantomFistProjectileRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.model = new ArmSegmentModel(false);
	}

	@Override
	public void m_7392_(PhantomFistProjectile entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
		matrixStack.m_85836_();
		// Both angles are blended by partialTicks, so the fist turns smoothly between ticks
		// instead of snapping once per tick.
		float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
		float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
		// The rotations come before the scale, so the scale acts along the fist's own turned axes
		// rather than the world axes.
		matrixStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
		matrixStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
		matrixStack.m_85841_(this.scaleX, this.scaleY, this.scaleZ);

		// Stronger delusion makes the fist more opaque and shifts its tint
		float strength = entity.getDelusionStrength();
		// At strength 0 the alpha is 0.30 and the colour is the base tint. At strength 1.0 the
		// alpha is 0.90 and red, green and blue become about 0.77, 0.36 and 0.89, so the shift is
		// almost entirely toward red and green.
		float alpha = 0.30F + (strength * 0.60F);
		float red = PHANTOM_RED + (0.45999998F * strength * 0.50F);
		float green = PHANTOM_GREEN + (0.63F * strength * 0.30F);
		float blue = PHANTOM_BLUE + (0.00999999F * strength * 0.20F);
		RenderType renderType = RenderType.m_110473_(TEXTURE);
		VertexConsumer vertexBuilder = buffer.m_6299_(renderType);

		matrixStack.m_85836_();
		// At strength 1.0 this gives 1.2 on x and z and 1.1 on y, on top of the base scale: 2.4 by
		// 2.2 with the default 2.0. It sits inside its own inner pair of stack calls, so it
		// reaches only the renderFist call.
		float fistScale = 1.0F + (strength * 0.20F);
		matrixStack.m_85841_(fistScale, 1.0F + (strength * 0.10F), fistScale);
		this.model.renderFist(matrixStack, vertexBuilder, packedLight, OverlayTexture.f_118083_, red, green, blue, alpha);
		matrixStack.m_85849_();

		matrixStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(PhantomFistProjectile entity) {
		return TEXTURE;
	}

	/**
	 * Returns this, so the call can be chained directly after construction.
	 */
	public PhantomFistProjectileRenderer setScale(float x, float y, float z) {
		this.scaleX = x;
		this.scaleY = y;
		this.scaleZ = z;
		return this;
	}
}
