// Stand-in for Mine-Mine no Mi's NuProjectileRenderer: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.awt.Color;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Renders a projectile with a model, colour, scale and rotation; drawing only, so it draws nothing here. */
public class NuProjectileRenderer<T extends Entity, M extends EntityModel<T>> extends EntityRenderer<Entity>
{
	private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/projectiles/blank.png");

	public NuProjectileRenderer(EntityRendererProvider.Context context, M model)
	{
		super(context);
	}

	/**
	 * Colour, glow, scale and rotation are ignored here; MMnM's renderer draws with them.
	 */
	public NuProjectileRenderer<T, M> setColor(Color color)
	{
		return this;
	}

	public NuProjectileRenderer<T, M> setGlowing()
	{
		return this;
	}

	public NuProjectileRenderer<T, M> setScale(float scale)
	{
		return this.setScale(scale, scale, scale);
	}

	public NuProjectileRenderer<T, M> setScale(float x, float y, float z)
	{
		return this;
	}

	public NuProjectileRenderer<T, M> setRotation(float x, float y, float z)
	{
		return this;
	}

	/** Draws the projectile (neutral: nothing is drawn). */
	public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight)
	{
	}

	@Nullable
	public ResourceLocation getTextureLocation(NuProjectileEntity entity)
	{
		return DEFAULT_TEXTURE;
	}

	/** getTextureLocation */
	@Override
	public ResourceLocation m_5478_(Entity entity)
	{
		return entity instanceof NuProjectileEntity projectile ? this.getTextureLocation(projectile) : DEFAULT_TEXTURE;
	}
}
