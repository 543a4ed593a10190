/*
 * Draws the axe slash projectile as a light-grey crescent model with no texture, in one of two
 * shapes. The generic render entry point casts to the projectile type and forwards to the typed
 * render. That render sets scale and rotation from the projectile's cone flag, then lets the base
 * projectile renderer draw.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileRenderer;
import xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel;

public class AxeSlashProjectileRenderer extends NuProjectileRenderer<AxeSlashProjectile, CrescentModel<AxeSlashProjectile>> {
    
    /**
     * Opaque light grey (220 of 255 on each colour channel), set once in the constructor as the
     * model's tint.
     */
    private static final Color SLASH_COLOR = new Color(220, 220, 220, 255);
    
    public AxeSlashProjectileRenderer(EntityRendererProvider.Context context) {
        super(context, new CrescentModel<>(context.m_174023_(CrescentModel.LAYER_LOCATION)));
        this.setColor(SLASH_COLOR);
    }
    
    @Override
    public ResourceLocation getTextureLocation(NuProjectileEntity entity) {
        return null;
    }
    
    @Override
    public void render(AxeSlashProjectile entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // Scale and rotation are fields of this one renderer, which is shared by every slash, so
        // each branch sets both before drawing. The non-cone slash is larger and turned 90 degrees
        // about Z.
        if(entity.isConeSlash()) {
            this.setScale(0.8f, 4f, 3f);
            this.setRotation(0f, 0f, 0f);
        } else {
            this.setScale(1f, 6f, 4f);
            this.setRotation(0f, 0f, 90f);
        }
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack stack, MultiBufferSource source, int packedLight) {
        // The cast throws a ClassCastException if this renderer is ever handed another entity
        // type.
        render((AxeSlashProjectile) entity, entityYaw, partialTicks, stack, source, packedLight);
    }
}
