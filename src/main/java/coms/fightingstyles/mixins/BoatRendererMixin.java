/*
 * Right after the boat model is drawn, draws the same model a second time for upgraded boats. This
 * pass uses a render type built from the boat's own texture and passes RGB darkened by upgrade
 * level plus an alpha of 0.45 to the model's render call.
 */
package coms.fightingstyles.mixins;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.datafixers.util.Pair;

import coms.fightingstyles.api.UpgradedBoatData;

import net.minecraft.client.model.ListModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a translucent overlay to boats that are upgraded.
 */
@Mixin(BoatRenderer.class)
public class BoatRendererMixin {
       @Inject(method = "render", at = @At(value = "INVOKE", 
               target = "Lnet/minecraft/client/model/ListModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;IIFFFF)V",
               shift = At.Shift.AFTER))
       private void fightingstyles$renderUpgradedBoat(Boat boat, float entityYaw, float partialTicks,
                                                      PoseStack matrixStack, MultiBufferSource buffer,
                                                      int packedLight, CallbackInfo ci) {
           int level = UpgradedBoatData.getUpgradeLevel(boat);
           // At level 0 or below the extra pass is skipped, so plain boats are drawn once.
           if (level <= 0) {
               return;
           }

           BoatRenderer renderer = (BoatRenderer) (Object) this;
           // One getModelWithLocation lookup gives both the texture for the render type and the
           // model to draw again.
           Pair<ResourceLocation, ListModel<Boat>> pair = renderer.getModelWithLocation(boat);
           ListModel<Boat> model = pair.getSecond();

           // Each level takes 0.15 from every colour channel: level 1 gives 0.85, level 3 gives
           // 0.55 and level 5 gives exactly 0.25, and any higher level stays at the 0.25 floor.
           float darkness = 1.0F - level * 0.15F;
           darkness = Math.max(0.25F, darkness);
           VertexConsumer vertexBuilder = buffer.m_6299_(RenderType.m_110458_(pair.getFirst()));
           model.m_7695_(matrixStack, vertexBuilder, packedLight,
                   OverlayTexture.f_118083_, darkness, darkness, darkness, 0.45F);
       }
}
