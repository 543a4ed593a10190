/*
 * Draws eight small colored squares in a ring on a player's back while Kraken Rage is continuous
 * or the Octo Shield barrier is active. The render method anchors the stack to the torso part and
 * then places each square. renderAttachmentPort places one square around the ring. renderBox and
 * vertex emit that square's four vertices in a single fixed color.
 */
package coms.fightingstyles.renderers.layers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import coms.fightingstyles.abilities.eightarm.KrakenRageAbility;
import coms.fightingstyles.abilities.eightarm.OctoShieldAbility;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

@OnlyIn(Dist.CLIENT)
public class TentacleBackAttachmentLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    /**
     * Every vertex uses this one fixed, fully opaque color; no texture lookup changes it.
     */
    private static final float PORT_RED = 0.4F;
    private static final float PORT_GREEN = 0.2F;
    private static final float PORT_BLUE = 0.5F;
    private static final float PORT_ALPHA = 1.0F;

    public TentacleBackAttachmentLayer(IEntityRenderer<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
                         float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                         float netHeadYaw, float headPitch) {
        // The same guards as the phantom-arm layer apply: the entity must be a player with a
        // PlayerModel parent and must not be invisible.
        if (!(entity instanceof AbstractClientPlayerEntity)) return;
        if (!(this.func_215332_c() instanceof PlayerModel)) return;
        if (entity.func_82150_aj()) return;

        // Only render when entity has an active tentacle ability
        if (!hasTentacleAbility(entity)) return;

        // hasTentacleAbility checks the same conditions that give the phantom-arm layer a nonzero
        // strength, so the ports appear exactly when those arms do.
        PlayerModel<?> model = (PlayerModel<?>) this.func_215332_c();
        // The outer push and pop wrap the torso alignment, so the ring's placement leaves the
        // caller's matrix untouched.
        matrixStack.func_227860_a_();
        
        // Align to player torso/back
        model.field_78115_e.func_228307_a_(matrixStack);
        // After taking on the torso's pose, the ring is pushed 0.15 units along the torso's local
        // Z axis.
        matrixStack.func_227861_a_(0, 0, 0.15D);

        // Use transparent color render type for solid attachment ports
        IVertexBuilder builder = buffer.getBuffer(ModRenderTypes.TRANSPARENT_COLOR);

        // Render 8 small attachment ports in a circular pattern on the back
        for (int i = 0; i < 8; i++) {
            // Port index 0..7 picks the port's angle on the ring.
            this.renderAttachmentPort(matrixStack, builder, packedLight, i, ageInTicks);
        }

        matrixStack.func_227865_b_();
    }

    private void renderAttachmentPort(MatrixStack matrixStack, IVertexBuilder builder, int packedLight,
                                        int index, float ageInTicks) {
        matrixStack.func_227860_a_();
        
        // Position ports in a small circle
        float angleOffset = (float) (index * Math.PI / 4.0);  // 8 ports = 45 degrees apart
        // Ports sit 0.25 units from the ring's center; index 2, for example, gives an angle of π/2
        // and lands at (0, 0.25).
        float radius = 0.25F;
        float x = (float) Math.cos(angleOffset) * radius;
        float y = (float) Math.sin(angleOffset) * radius;
        
        matrixStack.func_227861_a_(x, y, 0.0D);
        
        // Rotate each port to face outward along the circle
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_((float) Math.toDegrees(angleOffset)));
        
        // Subtle pulse
        float scale = 0.95F + (float) Math.sin(ageInTicks * 0.1F + index) * 0.05F;
        // The pulse keeps the scale between 0.9 and 1.0, and each index is offset in phase.
        matrixStack.func_227862_a_(scale, scale, scale);
        
        // Render a small quad for each port
        float size = 0.08F;
        // Before scaling, each port is a 0.16 by 0.16 square centered on its ring position.
        this.renderBox(matrixStack, builder, packedLight, -size, -size, 0.0F, size, size, 0.02F);
        
        matrixStack.func_227865_b_();
    }

    private void renderBox(MatrixStack pMatrixStack, IVertexBuilder bufferIn, int packedLightIn,
                             float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        // Emits one quad, in the plane z = maxZ with a +Z normal, running from the top-left corner
        // around to the bottom-left, with UVs spanning 0..1.
        MatrixStack.Entry entry = pMatrixStack.func_227866_c_();
        vertex(bufferIn, entry, minX, maxY, maxZ, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, packedLightIn);
        vertex(bufferIn, entry, maxX, maxY, maxZ, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, packedLightIn);
        vertex(bufferIn, entry, maxX, minY, maxZ, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, packedLightIn);
        vertex(bufferIn, entry, minX, minY, maxZ, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, packedLightIn);
    }

    private void vertex(IVertexBuilder bufferIn, MatrixStack.Entry matrixStackEntry, float x, float y, float z,
                        float u, float v, float normalX, float normalY, float normalZ, int packedLightIn) {
        // The position is transformed by the pose matrix and the normal by the normal matrix.
        // Attributes are chained in vertex-format order: position, color, uv, overlay, light,
        // normal, then end.
        bufferIn.func_227888_a_(matrixStackEntry.func_227870_a_(), x, y, z)
                .func_227885_a_(PORT_RED, PORT_GREEN, PORT_BLUE, PORT_ALPHA)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(packedLightIn)
                .func_227887_a_(matrixStackEntry.func_227872_b_(), normalX, normalY, normalZ)
                .func_181675_d();
    }

    /**
     * Returns true only for a continuous Kraken Rage or an active Octo Shield, and false when the
     * entity has no ability data.
     */
    private boolean hasTentacleAbility(net.minecraft.entity.LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return false;

        // Check for active tentacle abilities
        Ability krakenRage = data.getEquippedAbility(KrakenRageAbility.INSTANCE);
        if (krakenRage instanceof KrakenRageAbility && krakenRage.isContinuous()) {
            return true;
        }

        Ability octoShield = data.getEquippedAbility(OctoShieldAbility.INSTANCE);
        if (octoShield instanceof OctoShieldAbility && ((OctoShieldAbility) octoShield).isShieldActive()) {
            return true;
        }

        return false;
    }
}
