/*
 * Draws a beam entity as three nested, open-ended square tubes that run from the entity's origin
 * out to its beam length. The pose stack is first rotated by two angle pairs taken from the entity
 * and interpolated with partialTicks. The width then shrinks with age, and drawBeamLayer adds the
 * inner, middle and outer layers, each as four side quads built by vertex.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.entities.TrionBeamEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class TrionBeamRenderer extends EntityRenderer<TrionBeamEntity> {
   public TrionBeamRenderer(EntityRendererProvider.Context context) {
      super(context);
   }

   @Override
   public ResourceLocation m_5478_(TrionBeamEntity entity) {
      return null;
   }

   @Override
   public void m_7392_(TrionBeamEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
         MultiBufferSource buffer, int packedLight) {
      poseStack.m_85836_();
      // Each angle is interpolated between its previous and current value by partialTicks; the
      // first one is negated. The second rotation acts in the frame already turned by the first,
      // so swapping the two lines changes the beam's direction.
      poseStack.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_())));
      poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));

      // Math.max keeps the divisor at least 1, so a max lifetime of zero cannot divide by zero.
      // Example: lifetime 10 with max 20 and partialTicks 0 gives 0.5, so scale 0.75.
      float ageFraction = (entity.getLifetime() + partialTicks) / Math.max(1.0F, entity.getMaxLifetime());
      float scale = 1.0F - ageFraction * ageFraction;
      // Late in life scale falls below 0.25, or below zero once ageFraction passes 1, and the
      // clamp holds the width at a quarter. At lifetime 18 of 20, scale is 0.19, so the 0.25 floor
      // applies.
      float baseWidth = entity.getBeamWidth() * Math.max(0.25F, scale);

      VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110502_());
      // The inner core is opaque white at a quarter width. The middle layer's color lies halfway
      // between the entity color and white: red 0.2 becomes 0.6.
      drawBeamLayer(poseStack, vertexConsumer, entity.getBeamLength(), baseWidth * 0.25F, 1.0F, 1.0F, 1.0F, 1.0F);
      drawBeamLayer(poseStack, vertexConsumer, entity.getBeamLength(), baseWidth * 0.6F,
               (entity.getRed() + 1.0F) * 0.5F, (entity.getGreen() + 1.0F) * 0.5F, (entity.getBlue() + 1.0F) * 0.5F, 0.65F);
      drawBeamLayer(poseStack, vertexConsumer, entity.getBeamLength(), baseWidth, entity.getRed(), entity.getGreen(),
               entity.getBlue(), 0.32F);

      poseStack.m_85849_();
      super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
   }

   @Override
   public boolean m_5523_(TrionBeamEntity entity, Frustum camera, double camX, double camY, double camZ) {
      // Returns true for every input, whatever the camera and coordinates are.
      return true;
   }

   /**
    * width is a half-extent, so the cross section is a square of side 2 × width. The four quads
    * lie at x = -width, y = +width, x = +width and y = -width, each running along z from 0 to
    * length, with no end caps.
    */
   private void drawBeamLayer(PoseStack poseStack, VertexConsumer consumer, float length, float width,
         float red, float green, float blue, float alpha) {
      Matrix4f pose = poseStack.m_85850_().m_252922_();

      vertex(consumer, pose, -width, -width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, -width, width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, -width, width, length, red, green, blue, alpha);
      vertex(consumer, pose, -width, -width, length, red, green, blue, alpha);

      vertex(consumer, pose, -width, width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, width, width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, width, width, length, red, green, blue, alpha);
      vertex(consumer, pose, -width, width, length, red, green, blue, alpha);

      vertex(consumer, pose, width, width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, width, -width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, width, -width, length, red, green, blue, alpha);
      vertex(consumer, pose, width, width, length, red, green, blue, alpha);

      vertex(consumer, pose, width, -width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, -width, -width, 0.0F, red, green, blue, alpha);
      vertex(consumer, pose, -width, -width, length, red, green, blue, alpha);
      vertex(consumer, pose, width, -width, length, red, green, blue, alpha);
   }

   private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z,
         float red, float green, float blue, float alpha) {
      // Only position, through pose, and color are written before m_5752_ closes the vertex.
      consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
   }
}
