/*
 * A player render layer that hands every render call to
 * BlackTriggerClientEffects.renderYumaPlayerOverlay, passing the pose stack, buffers, light,
 * player and the parent player model. Any decision about whether the overlay appears is made in
 * that method.
 */
package coms.fightingstyles.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import coms.fightingstyles.client.BlackTriggerClientEffects;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class YumaBlackTriggerOverlayLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public YumaBlackTriggerOverlayLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    /**
     * Limb swing, partial tick, age and head angles are not forwarded; the overlay gets only the
     * parent renderer's model, so it can follow the player's current model state.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        BlackTriggerClientEffects.renderYumaPlayerOverlay(
                poseStack,
                buffer,
                packedLight,
                player,
                m_117386_()
        );
    }
}
