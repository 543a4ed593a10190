/*
 * Draws ShipwrightBlockProjectile as a cube that takes its texture from the projectile itself, so
 * each projectile can show a different block. The colour is set to opaque white once, in the
 * constructor.
 */
package coms.fightingstyles.renderers.entities;

import coms.fightingstyles.entities.projectiles.ShipwrightBlockProjectile;

import java.awt.Color;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileRenderer;
import xyz.pixelatedw.mineminenomi.models.CubeModel;

public class ShipwrightBlockProjectileRenderer extends NuProjectileRenderer<ShipwrightBlockProjectile, CubeModel<ShipwrightBlockProjectile>> {
	public ShipwrightBlockProjectileRenderer(EntityRendererProvider.Context context) {
		super(context, new CubeModel<>(context.m_174023_(CubeModel.LAYER_LOCATION)));
		this.setColor(new Color(255, 255, 255, 255));
	}

	@Override
	public ResourceLocation getTextureLocation(NuProjectileEntity entity) {
		// Any other entity type falls back to the parent's texture choice instead of failing.
		if (entity instanceof ShipwrightBlockProjectile blockProjectile) {
			return blockProjectile.getBlockTexture();
		}

		return super.getTextureLocation(entity);
	}
}
