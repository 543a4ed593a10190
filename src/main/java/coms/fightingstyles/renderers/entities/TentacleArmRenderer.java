/*
 * Draws the tentacle entity as a chain of tapered 12-sided tubes, one between each pair of
 * consecutive segment positions, with rings of small bumps on some of them. m_7392_ checks the
 * owner and the entity's age, then takes one vertex consumer for ModRenderTypes.TRANSPARENT_COLOR.
 * renderContinuousTentacle walks the segments and calls drawCylinderSegment for each pair, and
 * drawSuckerRing on selected pairs, which in turn calls drawSphere. Every triangle ends up in
 * vertex, so all geometry shares one pose, one normal matrix and one light value for the frame.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.entities.TentacleArmEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

@OnlyIn(Dist.CLIENT)
public class TentacleArmRenderer extends EntityRenderer<TentacleArmEntity> {
   // Color configuration for tentacle
   private static final float TENTACLE_RED = 0.5f;
   private static final float TENTACLE_GREEN = 0.2f;
   private static final float TENTACLE_BLUE = 0.6f;
   private static final float TENTACLE_ALPHA = 1.0f;
   
   // Color configuration for suckers/details
   private static final float SUCKER_RED = 0.8f;
   private static final float SUCKER_GREEN = 0.4f;
   private static final float SUCKER_BLUE = 0.7f;
   private static final float SUCKER_ALPHA = 1.0f;
   
   /**
    * Returned by m_5478_ for every entity.
    */
   private static final ResourceLocation DUMMY_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_wool.png");
   
   /**
    * Each tube is split into 12 sides of 30 degrees, and each side is two triangles, so one tube
    * costs 72 vertices.
    */
   private static final int CYLINDER_SIDES = 12;
   /**
    * Radius at the first segment; renderContinuousTentacle narrows it linearly by up to 60 percent
    * toward the tip.
    */
   private static final float BASE_WIDTH = 0.25f;

   public TentacleArmRenderer(EntityRendererProvider.Context context) {
      super(context);
   }

   @Override
   public void m_7392_(TentacleArmEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, 
         MultiBufferSource buffer, int packedLight) {
      
      LivingEntity owner = entity.getOwner();
      // Nothing at all is drawn, not even the super call, while the owner is null or its m_6084_
      // is false.
      if (owner != null && owner.m_6084_()) {
         // Don't render for the first 2 ticks
         if (entity.f_19797_ < 2) {
            return;
         }

         // Tubes and suckers all go into this one consumer, so every vertex uses the same render
         // type.
         VertexConsumer vertexBuilder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);
         
         // Render continuous flowing merged tentacle
         this.renderContinuousTentacle(entity, partialTicks, matrixStack, vertexBuilder, packedLight);

         super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
      }
   }

   private void renderContinuousTentacle(TentacleArmEntity entity, float partialTicks, PoseStack matrixStack, 
         VertexConsumer vertexBuilder, int packedLight) {
      
      int numSegments = entity.getNumSegments();
      Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
      
      // Paired with m_85849_ after the loop. The pose and normal matrices are read once and reused
      // for every vertex, since nothing changes the stack in between.
      matrixStack.m_85836_();
      PoseStack.Pose entry = matrixStack.m_85850_();
      Matrix4f pose = entry.m_252922_();
      Matrix3f normal = entry.m_252943_();
      
      // Draw continuous cylindrical segments
      for (int i = 0; i < numSegments - 1; i++) {
         // Each position is paired with the next one, so numSegments positions give numSegments
         // minus one tubes, and none when there are fewer than two. Positions are combined with
         // entityPos through m_82546_ before drawing.
         Vec3 pos1 = entity.getSegmentPosition(i).m_82546_(entityPos);
         Vec3 pos2 = entity.getSegmentPosition(i + 1).m_82546_(entityPos);
         
         // t never reaches 1, because the highest index used is numSegments minus one.
         float t1 = (float) i / numSegments;
         float t2 = (float) (i + 1) / numSegments;
         
         // With 10 segments, i = 0 gives width1 0.25 and i = 5 gives 0.25 × 0.7 = 0.175. The last
         // width2, at t = 0.9, is 0.25 × 0.46 = 0.115. width2 of one tube equals width1 of the
         // next, so the radii match where tubes meet.
         float width1 = BASE_WIDTH * (1.0f - t1 * 0.6f);
         float width2 = BASE_WIDTH * (1.0f - t2 * 0.6f);
         
         // colorVar swings between -0.05 and 0.05, offset by i so that neighbouring tubes are out
         // of phase. Red stays in 0.45–0.55, green in 0.175–0.225 (half the swing) and blue in
         // 0.55–0.65.
         float colorVar = (float) Math.sin(entity.f_19797_ * 0.05f + i) * 0.05f;
         float red = TENTACLE_RED + colorVar;
         float green = TENTACLE_GREEN + colorVar * 0.5f;
         float blue = TENTACLE_BLUE + colorVar;
         
         // Draw cylindrical segment
         this.drawCylinderSegment(pose, normal, vertexBuilder, packedLight,
               pos1, pos2, width1, width2, red, green, blue, TENTACLE_ALPHA);
         
         // Add sucker rings occasionally
         if (i % 3 == 0 && i < numSegments - 3) {
            // Rings go on every third tube starting at index 0 and stop before the last three;
            // with 10 segments that is i = 0, 3 and 6. Each ring sits midway along the tube at 0.7
            // times the average of its two widths.
            Vec3 midPos = pos1.m_82549_(pos2).m_82490_(0.5);
            float midWidth = (width1 + width2) * 0.5f;
            this.drawSuckerRing(pose, normal, vertexBuilder, packedLight,
                  midPos, pos2.m_82546_(pos1).m_82541_(), midWidth * 0.7f, 
                  SUCKER_RED, SUCKER_GREEN, SUCKER_BLUE, SUCKER_ALPHA);
         }
      }
      
      matrixStack.m_85849_();
   }
   
   /**
    * The two ends use the same angle steps but their own widths, so each side is a trapezoid that
    * narrows with the taper.
    */
   private void drawCylinderSegment(Matrix4f pose, Matrix3f normal, VertexConsumer builder, int packedLight,
         Vec3 start, Vec3 end, float startWidth, float endWidth, float red, float green, float blue, float alpha) {
      
      // Calculate the direction and perpendicular vectors
      Vec3 direction = end.m_82546_(start);
      double length = direction.m_82553_();
      
      // Tubes shorter than 0.001 are skipped, so the normalization below never runs on a near-zero
      // direction.
      if (length < 0.001) return;
      
      direction = direction.m_82541_();
      
      // Find perpendicular vectors
      Vec3 up = Math.abs(direction.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
      // The helper vector switches once the f_82480_ component of the direction reaches 0.9 in
      // size. This keeps it from lying almost along the direction, so right and forward stay
      // usable as the two axes the ring is laid out on.
      Vec3 right = direction.m_82537_(up).m_82541_();
      Vec3 forward = right.m_82537_(direction).m_82541_();
      
      // Draw cylinder using rings
      for (int i = 0; i < CYLINDER_SIDES; i++) {
         // Each step is 2π/12, or 30 degrees. Side 11 ends at 2π, which closes the ring on the
         // first edge of side 0.
         float angle1 = (float) (i * 2 * Math.PI / CYLINDER_SIDES);
         float angle2 = (float) ((i + 1) * 2 * Math.PI / CYLINDER_SIDES);
         
         float cos1 = Mth.m_14089_(angle1);
         float sin1 = Mth.m_14031_(angle1);
         float cos2 = Mth.m_14089_(angle2);
         float sin2 = Mth.m_14031_(angle2);
         
         // Calculate vertices for start ring
         Vec3 offset1Start = right.m_82490_(cos1 * startWidth).m_82549_(forward.m_82490_(sin1 * startWidth));
         Vec3 offset2Start = right.m_82490_(cos2 * startWidth).m_82549_(forward.m_82490_(sin2 * startWidth));
         
         // Calculate vertices for end ring
         Vec3 offset1End = right.m_82490_(cos1 * endWidth).m_82549_(forward.m_82490_(sin1 * endWidth));
         Vec3 offset2End = right.m_82490_(cos2 * endWidth).m_82549_(forward.m_82490_(sin2 * endWidth));
         
         // v1 and v2 lie on the start ring and v3 and v4 on the end ring, at the same two angles,
         // so v1, v2, v3, v4 go round one side in order.
         Vec3 v1 = start.m_82549_(offset1Start);
         Vec3 v2 = start.m_82549_(offset2Start);
         Vec3 v3 = end.m_82549_(offset2End);
         Vec3 v4 = end.m_82549_(offset1End);
         
         // Calculate normal
         Vec3 faceNormal = offset1Start.m_82549_(offset2Start).m_82541_();
         
         // Draw quad as two triangles
         this.vertex(builder, pose, normal, v1, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v2, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v3, faceNormal, red, green, blue, alpha, packedLight);
         
         // The second triangle reuses the diagonal v1–v3 to cover the other half of the side. All
         // six vertices take the normalized sum of the two start offsets as their normal, which
         // points outward through the middle of the side.
         this.vertex(builder, pose, normal, v1, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v3, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v4, faceNormal, red, green, blue, alpha, packedLight);
      }
   }
   
   /**
    * Places six bumps at 60-degree steps around center, in the plane across the given direction.
    * Each bump's size is 0.4 times radius. The caller passes a direction that is already
    * normalized.
    */
   private void drawSuckerRing(Matrix4f pose, Matrix3f normal, VertexConsumer builder, int packedLight,
         Vec3 center, Vec3 direction, float radius, float red, float green, float blue, float alpha) {
      
      // Find perpendicular vectors
      Vec3 up = Math.abs(direction.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
      Vec3 right = direction.m_82537_(up).m_82541_();
      Vec3 forward = right.m_82537_(direction).m_82541_();
      
      int numSuckers = 6;
      for (int i = 0; i < numSuckers; i++) {
         float angle = (float) (i * 2 * Math.PI / numSuckers);
         float offsetX = Mth.m_14089_(angle);
         float offsetY = Mth.m_14031_(angle);
         
         Vec3 offset = right.m_82490_(offsetX * radius).m_82549_(forward.m_82490_(offsetY * radius));
         Vec3 suckerPos = center.m_82549_(offset);
         
         // Draw small sphere for sucker
         float suckerSize = radius * 0.4f;
         this.drawSphere(pose, normal, builder, packedLight, suckerPos, suckerSize, red, green, blue, alpha);
      }
   }
   
   /**
    * Four triangles form a fan. Two corners of each lie at cosine and sine offsets in the first
    * two coordinates, and the tip is raised by radius in the third, with normal (0,0,1)
    * throughout. The offsets use fixed axes rather than the tentacle's right and forward vectors.
    */
   private void drawSphere(Matrix4f pose, Matrix3f normal, VertexConsumer builder, int packedLight,
         Vec3 center, float radius, float red, float green, float blue, float alpha) {
      
      // Rough sphere approximation: a fan of triangles meeting at a tip
      int segments = 4;
      for (int i = 0; i < segments; i++) {
         float angle1 = (float) (i * 2 * Math.PI / segments);
         float angle2 = (float) ((i + 1) * 2 * Math.PI / segments);
         
         Vec3 v1 = center.m_82520_(Mth.m_14089_(angle1) * radius, 
                                     Mth.m_14031_(angle1) * radius, 0);
         Vec3 v2 = center.m_82520_(Mth.m_14089_(angle2) * radius, 
                                     Mth.m_14031_(angle2) * radius, 0);
         Vec3 v3 = center.m_82520_(0, 0, radius);
         
         Vec3 faceNormal = new Vec3(0, 0, 1);
         this.vertex(builder, pose, normal, v1, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v2, faceNormal, red, green, blue, alpha, packedLight);
         this.vertex(builder, pose, normal, v3, faceNormal, red, green, blue, alpha, packedLight);
      }
   }

   /**
    * Every vertex gets the constant pair (0,0) and OverlayTexture.f_118083_, so only position,
    * color, light and normal vary. m_5752_ closes each vertex before the next chain starts.
    */
   private void vertex(VertexConsumer builder, Matrix4f pose, Matrix3f normal, Vec3 pos, Vec3 normalVec,
         float red, float green, float blue, float alpha, int packedLight) {
      builder.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
            .m_85950_(red, green, blue, alpha)
            .m_7421_(0, 0)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(packedLight)
            .m_252939_(normal, (float) normalVec.f_82479_, (float) normalVec.f_82480_, (float) normalVec.f_82481_)
            .m_5752_();
   }

   @Override
   public ResourceLocation m_5478_(TentacleArmEntity entity) {
      return DUMMY_TEXTURE;
   }
}
