/*
 * Draws a stretchy arm for a PunchingArmEntity on the client. The entity supplies world-space
 * curve points, and the renderer fills each gap with many small scaled copies of an arm-segment
 * model, then puts a fist at the last point. Depending on the entity's state it may add an item in
 * the fist and hand-built vertex effects: an impact burst, a slash trail or speed lines. The
 * style's color and alpha flow into every sub-render, and every position is turned into an offset
 * from the entity's position for this partial tick before drawing. For the local owner in first
 * person, pieces near the camera fade toward white and almost transparent, and depth writes stay
 * off for the whole draw.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.client.util.BezierHelper;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.models.ArmSegmentModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Renderer for the punching arm entity: a curved Bezier arm with fist, sword and impact effects
 */
@OnlyIn(Dist.CLIENT)
public class PunchingArmRenderer extends EntityRenderer<PunchingArmEntity> {

    // ===== COLOR PALETTE =====
    
    // Pink Phantom colors - soft pink shades
    private static final float PINK_RED = 1.0f;
    private static final float PINK_GREEN = 0.6f;
    private static final float PINK_BLUE = 0.8f;
    /**
     * Only the pink palette has a named alpha constant; the other styles set their alpha directly
     * in getColorsForStyle (0.9, 0.8 and 1.0).
     */
    private static final float PINK_ALPHA = 0.85f;
    
    // Octopus Sucker colors - purple/magenta
    private static final float OCTO_RED = 0.9f;
    private static final float OCTO_GREEN = 0.4f;
    private static final float OCTO_BLUE = 0.7f;
    
    // Ink Shadow colors - dark purple/black
    private static final float INK_RED = 0.15f;
    private static final float INK_GREEN = 0.1f;
    private static final float INK_BLUE = 0.2f;
    
    // Haki Infused colors - dark energy
    private static final float HAKI_RED = 0.1f;
    private static final float HAKI_GREEN = 0.05f;
    private static final float HAKI_BLUE = 0.15f;

    // ===== TEXTURE LOCATIONS =====
    
    private static final ResourceLocation PINK_ARM_TEXTURE = 
        new ResourceLocation("fightingstyles", "textures/entity/pink_arm.png");
    
    /**
     * Used by every style other than PINK_PHANTOM, and by PINK_PHANTOM when the owner is not an
     * AbstractClientPlayer; m_5478_ also returns it for owners that are not players.
     */
    private static final ResourceLocation FALLBACK_TEXTURE = 
        new ResourceLocation("minecraft", "textures/block/pink_wool.png");
    
    /**
     * One shared stack, created when the class loads. It is handed to the item renderer each time
     * a sword-holding arm is drawn, and this class never changes it.
     */
    private static final ItemStack PHANTOM_SWORD = new ItemStack(Items.f_42383_);

    // ===== MODEL INSTANCES =====
    
    private ArmSegmentModel segmentSteve;
    /**
     * Both variants are built once per renderer. The one constructed with true is used when
     * entity.isSlimArm() is true, and the other one in every other case.
     */
    private ArmSegmentModel segmentAlex;

    // ===== RENDERING SETTINGS =====
    
    private static final float SEGMENT_SPACING = 0.125f;
    /**
     * In first person, a piece at 0.60 blocks or less from the camera is fully faded and one at
     * 2.75 or more is not faded. The fade grows linearly between those distances.
     */
    private static final float FIRST_PERSON_FADE_START = 0.60F;
    private static final float FIRST_PERSON_FADE_END = 2.75F;
    /**
     * Floor for the alpha multiplier when fully faded, so a piece right at the camera keeps 8% of
     * its alpha rather than vanishing.
     */
    private static final float FIRST_PERSON_MIN_ALPHA_MULTIPLIER = 0.08F;

    /**
     * Both segment model variants are made up front, so the per-frame code only has to choose
     * between them.
     */
    public PunchingArmRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.segmentSteve = new ArmSegmentModel(false);
        this.segmentAlex = new ArmSegmentModel(true);
    }

    /**
     * Per-frame entry point. After the early exits it draws in a fixed order: segments, fist,
     * optional sword, then the phase effects. The segments and fist share one vertex consumer,
     * while each effect method fetches its own from the same buffer source.
     */
    @Override
    public void m_7392_(PunchingArmEntity entity, float entityYaw, float partialTicks, 
                        PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        
        LivingEntity owner = entity.getOwner();
        
        // Nothing is drawn if the owner is null or owner.m_6084_() is false. The later steps read
        // the owner for the first-person check, the skin texture and the sword render.
        if (owner == null || !owner.m_6084_()) {
            return;
        }

        // Skip on first tick
        if (entity.f_19797_ < 1) return;

        // Reference point for all drawing. It is built from partialTicks and the entity's stored
        // and current coordinates, and every world-space curve point is later converted into an
        // offset from it.
        Vec3 entityPos = new Vec3(
            Mth.m_14139_(partialTicks, entity.f_19790_, entity.m_20185_()),
            Mth.m_14139_(partialTicks, entity.f_19791_, entity.m_20186_()),
            Mth.m_14139_(partialTicks, entity.f_19792_, entity.m_20189_())
        );

        Vec3[] curvePoints = entity.getCurvePoints(partialTicks);
        
        // At least two points are needed: a segment needs a start and an end, and the fist takes
        // its direction from the last two points.
        if (curvePoints == null || curvePoints.length < 2) return;

        // Get model
        ArmSegmentModel segmentModel = entity.isSlimArm() ? segmentAlex : segmentSteve;

        // Get arm style colors
        float[] colors = getColorsForStyle(entity.getArmStyle(), entity);
        // getColorsForStyle always returns four entries, so reading indices 0 to 3 is safe for
        // every style.
        float red = colors[0];
        float green = colors[1];
        float blue = colors[2];
        float alpha = colors[3];

        // Get minecraft client
        Minecraft mc = Minecraft.m_91087_();
        // True only when the owner is mc.f_91074_ and the m_92176_().m_90612_() check passes. This
        // flag drives both the near-camera fade and the depth-mask toggling.
        boolean isFirstPersonLocal = (owner == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_());
        // Camera position is needed only for the distance-based fade in
        // getFirstPersonFadeProgress.
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        
        // Get texture
        ResourceLocation texture = getTextureForOwner(owner, entity);
        // The texture affects the render type only for the HAKI_INFUSED and default branches,
        // because INK_SHADOW ignores it and uses a plain color type.
        RenderType renderType = getRenderTypeForStyle(entity.getArmStyle(), texture);
        // This single consumer is shared by renderBezierSegments and renderFist; the effect
        // methods request their own consumers.
        VertexConsumer vertexBuilder = buffer.m_6299_(renderType);

        // Disable depth writing in first person
        if (isFirstPersonLocal) {
            // Must stay paired with the restore at the end of this method. Any new return placed
            // between the two would leave depth writes off for whatever renders next.
            RenderSystem.depthMask(false);
        }

        // ===== BEZIER ARM RENDERING =====
        renderBezierSegments(entity, curvePoints, entityPos, matrixStack, vertexBuilder, 
                           segmentModel, packedLight, red, green, blue, alpha, 
                           isFirstPersonLocal, cameraPos);

        // ===== FIST RENDERING =====
        if (curvePoints.length >= 2) {
            // The fist and the sword use the final point as their position and the vector from the
            // second-to-last point to it as their travel direction.
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            Vec3 prevPos = curvePoints[curvePoints.length - 2];
            
            if (endPos != null && prevPos != null) {
                renderFist(entity, endPos, prevPos, entityPos, matrixStack, vertexBuilder, 
                         segmentModel, packedLight, red, green, blue, alpha, 
                         isFirstPersonLocal, cameraPos);
                
                // ===== RENDER SWORD IF WIELDING =====
                if (entity.holdsSword()) {
                    // The sword is drawn only when the fist itself was drawn, and after it, so it
                    // shares the fist's position and direction.
                    renderSwordAtFist(entity, endPos, prevPos, entityPos, partialTicks, 
                                    matrixStack, buffer, packedLight);
                }
            }
        }

        // ===== IMPACT EFFECT =====
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.IMPACT) {
            // The impact burst is centred on the arm's tip, the same point used for the fist.
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            if (endPos != null) {
                renderImpactEffect(entity, partialTicks, matrixStack, buffer, 
                                 packedLight, endPos, entityPos, red, green, blue);
            }
        }

        // ===== SLASH EFFECT FOR SWORD PHASES =====
        if ((entity.getPhase() == PunchingArmEntity.PunchPhase.SLASHING || 
             entity.getPhase() == PunchingArmEntity.PunchPhase.ORBITING) &&
            entity.holdsSword()) {
            
            // The slash trail needs both a sword and one of the two sword phases; a sword alone in
            // another phase gets no trail.
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            if (endPos != null) {
                renderSlashTrail(entity, partialTicks, matrixStack, buffer, 
                               packedLight, endPos, entityPos, red, green, blue);
            }
        }

        // ===== SPEED LINES FOR EXTENDING PHASE =====
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.EXTENDING && 
            entity.getExtensionProgress() > 0.3f) {
            
            // Speed lines appear only past 30% extension: for example, progress 0.2 draws none and
            // 0.5 draws them. They span from the first curve point toward the last.
            Vec3 startPos = curvePoints[0];
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            if (startPos != null && endPos != null) {
                renderSpeedLines(entity, partialTicks, matrixStack, buffer, 
                               packedLight, startPos, endPos, entityPos, red, green, blue);
            }
        }

        // Re-enable depth writing
        if (isFirstPersonLocal) {
            // Restores depth writing, switched off earlier only under the same first-person
            // condition.
            RenderSystem.depthMask(true);
        }
        
        // The base class call comes after all custom drawing.
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Render the arm segments along the Bezier curve
     */
    private void renderBezierSegments(PunchingArmEntity entity, Vec3[] curvePoints, Vec3 entityPos,
                                     PoseStack matrixStack, VertexConsumer vertexBuilder, 
                                     ArmSegmentModel model, int packedLight, 
                                     float red, float green, float blue, float alpha,
                                     boolean isFirstPersonLocal, Vec3 cameraPos) {
        
        // Walks each pair of consecutive curve points and fills the gap with evenly spaced copies
        // of the segment model, so the arm looks continuous however far apart the points are.
        float armScale = entity.getArmScale();
        float armThickness = entity.getArmThickness();
        
        // Render segments between consecutive curve points
        for (int i = 1; i < curvePoints.length; i++) {
            Vec3 prevPoint = curvePoints[i - 1];
            Vec3 currPoint = curvePoints[i];
            
            // A null point skips only the pairs it belongs to; the rest of the arm is still drawn.
            if (prevPoint == null || currPoint == null) continue;
            
            double segmentDist = prevPoint.m_82554_(currPoint);
            // Pairs shorter than 0.01 are skipped, so near-duplicate points add no copies and no
            // near-zero direction.
            if (segmentDist < 0.01) continue;
            
            // Create small segments along this portion of the curve
            int subSegments = Math.max(1, (int)(segmentDist / (SEGMENT_SPACING / armScale)));
            
            // The copy count is the pair length divided by SEGMENT_SPACING/armScale, with a
            // minimum of 1. Example: length 1.0 with armScale 2 gives a spacing of 0.0625 and 16
            // copies; with armScale 1 it gives 8 copies.
            for (int j = 0; j < subSegments; j++) {
                // t runs from 0 up to just below 1, for example 0 to 15/16. The pair's end point
                // is not drawn here; it is covered by the next pair's t = 0 copy or, for the last
                // pair, by the fist.
                float t = j / (float) subSegments;
                
                Vec3 segPos = BezierHelper.lerp(prevPoint, currPoint, t);
                // nextPos is one step ahead and capped at t = 1, so on the last step it equals
                // currPoint. The step from segPos to nextPos gives the local direction.
                Vec3 nextPos = BezierHelper.lerp(prevPoint, currPoint, Math.min(1.0f, t + 1.0f / subSegments));
                
                // Convert to relative position
                Vec3 relativePos = segPos.m_82546_(entityPos);
                Vec3 direction = nextPos.m_82546_(segPos);
                
                // If that step is almost zero long, the direction of the whole pair is used
                // instead, so the copy is still rotated.
                if (direction.m_82556_() < 0.0001) {
                    direction = currPoint.m_82546_(prevPoint);
                }
                
                // Each copy gets its own saved transform, so its translation, rotation and scale
                // do not build up across copies.
                matrixStack.m_85836_();
                matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);
                
                // Orient segment
                orientToDirection(matrixStack, direction);
                
                // Calculate segment position for thickness variation
                float totalT = (i - 1 + t) / (curvePoints.length - 1);
                // totalT is progress along the whole curve. With 5 points, pair i=3 at t=0.5 gives
                // (2+0.5)/4 = 0.625, and the width becomes armThickness × (1 − 0.1875) = 0.8125 ×
                // armThickness. The length axis uses armScale with no taper.
                float baseScale = armThickness * (1.0f - totalT * 0.3f); // Taper towards fist
                matrixStack.m_85841_(baseScale, armScale, baseScale);
                
                // Outside first person this is always 1, meaning no fade.
                float segmentFade = getFirstPersonFadeProgress(isFirstPersonLocal, segPos, cameraPos);
                // Alpha drops by up to 15% toward the fist; at totalT 0.625 it is 0.906 of the
                // style alpha.
                float segmentAlpha = alpha * (1.0f - totalT * 0.15f); // Slight fade towards fist
                // At fade 1 the style color and computed alpha pass through unchanged. At fade 0
                // the color becomes white and alpha is multiplied by 0.08. At fade 0.5 the
                // multiplier is 0.54 and each channel sits halfway between 1 and the style value.
                segmentAlpha *= Mth.m_14179_(segmentFade, FIRST_PERSON_MIN_ALPHA_MULTIPLIER, 1.0f);
                float segmentRed = Mth.m_14179_(segmentFade, 1.0f, red);
                float segmentGreen = Mth.m_14179_(segmentFade, 1.0f, green);
                float segmentBlue = Mth.m_14179_(segmentFade, 1.0f, blue);
                
                // Render segment
                model.m_7695_(matrixStack, vertexBuilder, packedLight, OverlayTexture.f_118083_, 
                           segmentRed, segmentGreen, segmentBlue, segmentAlpha);
                
                matrixStack.m_85849_();
            }
        }
    }

    /**
     * Render the fist at the end of the curve
     */
    private void renderFist(PunchingArmEntity entity, Vec3 endPos, Vec3 prevPos, Vec3 entityPos,
                          PoseStack matrixStack, VertexConsumer vertexBuilder,
                          ArmSegmentModel model, int packedLight,
                          float red, float green, float blue, float alpha,
                          boolean isFirstPersonLocal, Vec3 cameraPos) {
        
        // The fist sits at the last curve point and faces along the final step. If that step is
        // almost zero, orientToDirection returns early and the fist is drawn without rotation.
        Vec3 relativePos = endPos.m_82546_(entityPos);
        Vec3 direction = endPos.m_82546_(prevPos);
        
        float armScale = entity.getArmScale();
        float armThickness = entity.getArmThickness();
        
        matrixStack.m_85836_();
        matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);
        
        // Orient fist in direction of travel
        orientToDirection(matrixStack, direction);
        
        // Scale fist
        float fistScale = armThickness * 0.8f;
        // The normal fist width is 0.8 × armThickness. During IMPACT it is multiplied by 1.25 ±
        // 0.15, driven by sin(0.8 × f_19797_), so with thickness 1 the width swings between 0.88
        // and 1.12.
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.IMPACT) {
            // Bigger punch on impact
            fistScale *= 1.25f + (float) Math.sin(entity.f_19797_ * 0.8) * 0.15f;
        }
        matrixStack.m_85841_(fistScale, armScale, fistScale);
        
        // Uses the same fade as the segments but has no taper or end fade, so its alpha is the
        // full style alpha outside first person.
        float fistFade = getFirstPersonFadeProgress(isFirstPersonLocal, endPos, cameraPos);
        float fistAlpha = alpha * Mth.m_14179_(fistFade, FIRST_PERSON_MIN_ALPHA_MULTIPLIER, 1.0f);
        float fistRed = Mth.m_14179_(fistFade, 1.0f, red);
        float fistGreen = Mth.m_14179_(fistFade, 1.0f, green);
        float fistBlue = Mth.m_14179_(fistFade, 1.0f, blue);
        
        // Uses the model's fist geometry rather than the segment geometry drawn along the curve.
        model.renderFist(matrixStack, vertexBuilder, packedLight, OverlayTexture.f_118083_, 
                        fistRed, fistGreen, fistBlue, fistAlpha);
        
        matrixStack.m_85849_();
    }

    /**
     * Helper for first person fade
     */
    private float getFirstPersonFadeProgress(boolean isFirstPersonLocal, Vec3 worldPos, Vec3 cameraPos) {
        // Fades only when both flags hold and both positions are present; every other case returns
        // 1.
        if (isFirstPersonLocal && worldPos != null && cameraPos != null) {
            float distance = (float) worldPos.m_82554_(cameraPos);
            // Example: a distance of 1.675 gives (1.675 − 0.60) / 2.15 = 0.5. Distances at or
            // below 0.60 give 0, and 2.75 or beyond gives 1, because the bounds 0 and 1 keep the
            // result in range.
            return Mth.m_14036_(
                (distance - FIRST_PERSON_FADE_START) / (FIRST_PERSON_FADE_END - FIRST_PERSON_FADE_START), 
                0.0F, 1.0F
            );
        }
        return 1.0F;
    }

    /**
     * Orient model to point in a direction
     */
    private void orientToDirection(PoseStack matrixStack, Vec3 direction) {
        // A near-zero direction leaves the transform unchanged, so callers draw the model in its
        // unrotated pose.
        if (direction.m_82556_() < 0.0001) return;
        
        // Normalizing first keeps the angles independent of the step length.
        direction = direction.m_82541_();
        
        // Calculate yaw (horizontal rotation)
        float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_));
        
        // Calculate pitch (vertical rotation)
        double horizontalDist = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // Pitch compares the vertical part with the horizontal length. Direction (1,0,0) gives yaw
        // 90 and pitch 0; straight up (0,1,0) gives yaw 0 and pitch 90.
        float pitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDist));
        
        // Apply rotations
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        // Order matters: yaw first, then pitch inside the already-yawed frame, then the fixed
        // 90-degree turn that lines the model's own long axis up with the travel direction.
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(90.0f)); // Rotate so model points forward
    }

    /**
     * Get colors for arm style - [R, G, B, A]
     */
    private float[] getColorsForStyle(PunchingArmEntity.ArmStyle style, PunchingArmEntity entity) {
        // Each call builds a new four-element array. Any style not listed gets the pink palette,
        // and a null style throws NullPointerException at the switch, as Java enum switches do.
        switch (style) {
            case PINK_PHANTOM:
                return new float[] { PINK_RED, PINK_GREEN, PINK_BLUE, PINK_ALPHA };
            case OCTOPUS_SUCKER:
                return new float[] { OCTO_RED, OCTO_GREEN, OCTO_BLUE, 0.9f };
            case INK_SHADOW:
                return new float[] { INK_RED, INK_GREEN, INK_BLUE, 0.8f };
            case HAKI_INFUSED:
                return new float[] { HAKI_RED, HAKI_GREEN, HAKI_BLUE, 1.0f };
            default:
                return new float[] { PINK_RED, PINK_GREEN, PINK_BLUE, PINK_ALPHA };
        }
    }

    /**
     * Get texture for owner
     */
    private ResourceLocation getTextureForOwner(LivingEntity owner, PunchingArmEntity entity) {
        // Only PINK_PHANTOM uses the owner's own texture (m_108560_ on the client player); every
        // other style, and any non-player owner, gets the fallback texture.
        if (entity.getArmStyle() != PunchingArmEntity.ArmStyle.PINK_PHANTOM) {
            return FALLBACK_TEXTURE;
        }
        if (owner instanceof AbstractClientPlayer) {
            return ((AbstractClientPlayer) owner).m_108560_();
        }
        return FALLBACK_TEXTURE;
    }

    /**
     * Get render type for style
     */
    private RenderType getRenderTypeForStyle(PunchingArmEntity.ArmStyle style, ResourceLocation texture) {
        // INK_SHADOW uses a color-only type and ignores the texture. HAKI_INFUSED and every other
        // style build a type from the texture, using m_110446_ and m_110473_ respectively.
        switch (style) {
            case INK_SHADOW:
                return ModRenderTypes.TRANSPARENT_COLOR;
            case HAKI_INFUSED:
                return RenderType.m_110446_(texture);
            case PINK_PHANTOM:
            case OCTOPUS_SUCKER:
            default:
                return RenderType.m_110473_(texture);
        }
    }

    /**
     * Render impact effect at the fist when punching
     */
    private void renderImpactEffect(PunchingArmEntity entity, float partialTicks,
                                  PoseStack matrixStack, MultiBufferSource buffer,
                                  int packedLight, Vec3 impactPos, Vec3 entityPos,
                                  float red, float green, float blue) {
        
        // Everything below is drawn in one frame centred on the tip, and that frame is removed at
        // the end of this method.
        matrixStack.m_85836_();
        
        // Position at impact point
        Vec3 relativeImpact = impactPos.m_82546_(entityPos);
        matrixStack.m_85837_(relativeImpact.f_82479_, relativeImpact.f_82480_, relativeImpact.f_82481_);
        
        // Pulsing effect
        float pulse = 1.0f + (float) Math.sin(entity.f_19797_ * 0.5) * 0.2f;
        // pulse = 1 + 0.2 × sin(0.5 × f_19797_), so it ranges from 0.8 to 1.2 and scales every
        // shape. starSize and glowSize are multiplied by it again, so the star and the core scale
        // by pulse squared.
        matrixStack.m_85841_(pulse, pulse, pulse);
        
        // Uses its own color-only consumer, so the effect does not depend on the arm's texture or
        // render type.
        VertexConsumer builder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);
        // Passed to every effect vertex in place of packedLight, so the burst's lighting does not
        // follow the world light at the tip.
        int fullBrightLight = 0xF000F0;
        
        // ===== IMPACT SHOCKWAVE =====
        
        // Expanding ring effect
        float ringProgress = (entity.f_19797_ % 10) / 10.0f;
        // ringProgress repeats every 10 ticks and goes from 0 to 0.9. At f_19797_ 27 it is 0.7,
        // giving a radius of 0.86 and an alpha of 0.21: the ring grows while fading.
        float ringRadius = 0.3f + ringProgress * 0.8f;
        float ringAlpha = 0.7f * (1.0f - ringProgress);
        
        // 24 slices in the flat x–z plane. Each emits three vertices: one white at the inner
        // radius (0.85 of the ring) at theta0, and two in style color at half alpha on the outer
        // edge at theta0 and theta1.
        int ringSegments = 24;
        for (int i = 0; i < ringSegments; i++) {
            float theta0 = (float)(i * Math.PI * 2 / ringSegments);
            float theta1 = (float)((i + 1) * Math.PI * 2 / ringSegments);
            
            float rx0 = Mth.m_14089_(theta0) * ringRadius;
            float rz0 = Mth.m_14031_(theta0) * ringRadius;
            float rx1 = Mth.m_14089_(theta1) * ringRadius;
            float rz1 = Mth.m_14031_(theta1) * ringRadius;
            
            float innerRadius = ringRadius * 0.85f;
            float irx0 = Mth.m_14089_(theta0) * innerRadius;
            float irz0 = Mth.m_14031_(theta0) * innerRadius;
            float irx1 = Mth.m_14089_(theta1) * innerRadius;
            float irz1 = Mth.m_14031_(theta1) * innerRadius;
            
            // Bright center
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), irx0, 0, irz0)
                   .m_85950_(1.0f, 1.0f, 1.0f, ringAlpha)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx0, 0, rz0)
                   .m_85950_(red, green, blue, ringAlpha * 0.5f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx1, 0, rz1)
                   .m_85950_(red, green, blue, ringAlpha * 0.5f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
        }
        
        // Radiating lines (star effect)
        int spokes = 12;
        // 12 spokes in the x–y plane, at right angles to the ring. Each runs from a white centre
        // to a tip at its angle and to a point half a step further round at 0.4 of the length;
        // with pulse 1 these are at 0.6 and 0.24.
        float starSize = 0.6f * pulse;
        for (int i = 0; i < spokes; i++) {
            float angle = (float)(i * Math.PI * 2 / spokes);
            float nextAngle = (float)((i + 0.5) * Math.PI * 2 / spokes);
            
            float x1 = Mth.m_14089_(angle) * starSize;
            float y1 = Mth.m_14031_(angle) * starSize;
            float x2 = Mth.m_14089_(nextAngle) * starSize * 0.4f;
            float y2 = Mth.m_14031_(nextAngle) * starSize * 0.4f;
            
            // Triangle for each spoke
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), 0, 0, 0)
                   .m_85950_(1.0f, 1.0f, 1.0f, 0.9f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), x1, y1, 0)
                   .m_85950_(red, green, blue, 0.4f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), x2, y2, 0)
                   .m_85950_(red, green, blue, 0.6f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
        }
        
        // Central burst (bright core)
        float glowSize = 0.25f * pulse;
        // 16 wedges form a disc of radius 0.25 × pulse in the x–y plane, white at alpha 0.95 in
        // the centre and style color at alpha 0.7 at the rim.
        int glowSegs = 16;
        for (int i = 0; i < glowSegs; i++) {
            float theta0 = (float)(i * Math.PI * 2 / glowSegs);
            float theta1 = (float)((i + 1) * Math.PI * 2 / glowSegs);
            
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), 0, 0, 0)
                   .m_85950_(1.0f, 1.0f, 1.0f, 0.95f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), Mth.m_14089_(theta0) * glowSize, Mth.m_14031_(theta0) * glowSize, 0)
                   .m_85950_(red, green, blue, 0.7f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), Mth.m_14089_(theta1) * glowSize, Mth.m_14031_(theta1) * glowSize, 0)
                   .m_85950_(red, green, blue, 0.7f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBrightLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
        }
        
        // Closes the frame opened at the top, so the caller's transform is restored.
        matrixStack.m_85849_();
    }

    /**
     * Render speed lines during extension phase
     */
    private void renderSpeedLines(PunchingArmEntity entity, float partialTicks,
                                PoseStack matrixStack, MultiBufferSource buffer,
                                int packedLight, Vec3 startPos, Vec3 endPos, Vec3 entityPos,
                                float red, float green, float blue) {
        
        // Unlike the ring effects, these vertices are not placed in a translated frame. Their
        // coordinates are computed directly as offsets from entityPos.
        VertexConsumer builder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);
        
        // The axis is the straight line from the first to the last curve point, not the curve's
        // final step.
        Vec3 direction = endPos.m_82546_(startPos).m_82541_();
        
        // Find perpendicular vectors for line offset
        Vec3 up = Math.abs(direction.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        // Helper "up" is world Y unless the axis is nearly vertical (|y| ≥ 0.9), where X is used
        // instead. Without this swap, the two products that give right and forward would collapse
        // toward zero.
        Vec3 right = direction.m_82537_(up).m_82541_();
        Vec3 forward = right.m_82537_(direction).m_82541_();
        
        // Six lines, each 0.8 blocks long and ending beside the fist.
        int numLines = 6;
        float lineLength = 0.8f;
        float lineWidth = 0.02f;
        
        for (int i = 0; i < numLines; i++) {
            float angle = (float)(i * Math.PI * 2 / numLines);
            
            // Offset from center
            float offsetDist = 0.15f + (i % 2) * 0.1f;
            // The lines sit at 60-degree steps around the axis, alternating between distance 0.15
            // (even i) and 0.25 (odd i), so they do not form a neat circle.
            Vec3 offset = right.m_82490_(Math.cos(angle) * offsetDist)
                              .m_82549_(forward.m_82490_(Math.sin(angle) * offsetDist));
            
            // Line start and end (behind the fist)
            Vec3 lineStart = endPos.m_82549_(offset).m_82546_(direction.m_82490_(lineLength));
            // Each line ends level with the fist and starts 0.8 blocks back along the axis,
            // trailing behind the punch.
            Vec3 lineEnd = endPos.m_82549_(offset);
            
            Vec3 relStart = lineStart.m_82546_(entityPos);
            Vec3 relEnd = lineEnd.m_82546_(entityPos);
            
            matrixStack.m_85836_();
            
            // Draw as a triangle
            float alpha = 0.4f - (i * 0.05f);
            
            // Alpha falls by 0.05 per line, from 0.40 at i=0 to 0.15 at i=5, and the end vertex
            // uses half of it in style color. The ±0.02 width is applied to the X coordinate only.
            // These vertices use packedLight rather than the fixed light value used by the other
            // effects.
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), (float) relStart.f_82479_ - lineWidth, (float) relStart.f_82480_, (float) relStart.f_82481_)
                   .m_85950_(1.0f, 1.0f, 1.0f, alpha)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(packedLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), (float) relStart.f_82479_ + lineWidth, (float) relStart.f_82480_, (float) relStart.f_82481_)
                   .m_85950_(1.0f, 1.0f, 1.0f, alpha)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(packedLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), (float) relEnd.f_82479_ + lineWidth, (float) relEnd.f_82480_, (float) relEnd.f_82481_)
                   .m_85950_(red, green, blue, alpha * 0.5f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(packedLight).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            
            matrixStack.m_85849_();
        }
    }

    /**
     * Unlike getTextureForOwner, this returns the player texture for any style. A null owner fails
     * the instanceof check and gets the fallback.
     */
    @Override
    public ResourceLocation m_5478_(PunchingArmEntity entity) {
        LivingEntity owner = entity.getOwner();
        if (owner instanceof AbstractClientPlayer) {
            return ((AbstractClientPlayer) owner).m_108560_();
        }
        return FALLBACK_TEXTURE;
    }

    // ===== SWORD RENDERING METHODS =====

    /**
     * Render sword held in fist
     */
    private void renderSwordAtFist(PunchingArmEntity entity, Vec3 endPos, Vec3 prevPos,
                                  Vec3 entityPos, float partialTicks, PoseStack matrixStack,
                                  MultiBufferSource buffer, int packedLight) {
        
        // Placed like the fist, but the orientation is done inline and skips the extra 90-degree
        // turn orientToDirection applies. When the step is almost zero, the item keeps only the
        // later rotations.
        Vec3 relativePos = endPos.m_82546_(entityPos);
        Vec3 direction = endPos.m_82546_(prevPos);
        
        matrixStack.m_85836_();
        matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);
        
        // Orient sword towards direction of travel
        if (direction.m_82556_() > 0.0001) {
            direction = direction.m_82541_();
            
            float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_));
            double horizontalDist = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
            float pitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDist));
            
            matrixStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            matrixStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        }
        
        // Apply slash rotation during SLASHING phase
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.SLASHING) {
            // getSlashAngle is used directly as degrees: a slash angle of 60 turns the item 30
            // degrees about one axis, then 60 about another.
            float swingAngle = entity.getSlashAngle();
            matrixStack.m_252781_(Axis.f_252403_.m_252977_(swingAngle * 0.5f));
            matrixStack.m_252781_(Axis.f_252436_.m_252977_(swingAngle));
        }
        
        // Apply orbit rotation during ORBITING phase
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.ORBITING) {
            // The orbit angle is treated as radians, doubled and then converted. Example: 0.5
            // becomes 1.0 rad, about 57.3 degrees, so the item spins twice as fast as the orbit.
            float spinAngle = entity.getOrbitAngle() * 2.0f;
            matrixStack.m_252781_(Axis.f_252436_.m_252977_((float)Math.toDegrees(spinAngle)));
        }
        
        // Final orientation
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(180.0f));
        matrixStack.m_85841_(1.2f, 1.2f, 1.2f);
        
        LivingEntity owner = entity.getOwner();
        // The item render needs the owner's level and id; without an owner only the item is
        // skipped, and the frame is still closed below.
        if (owner != null) {
            Minecraft.m_91087_().m_91291_()
                .m_269491_(owner, PHANTOM_SWORD, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                          false, matrixStack, buffer, owner.m_9236_(), packedLight,
                          OverlayTexture.f_118083_, owner.m_19879_());
        }
        
        matrixStack.m_85849_();
    }

    /**
     * Render slash trail effect
     */
    private void renderSlashTrail(PunchingArmEntity entity, float partialTicks,
                                 PoseStack matrixStack, MultiBufferSource buffer,
                                 int packedLight, Vec3 endPos, Vec3 entityPos,
                                 float red, float green, float blue) {
        
        // Drawn in a frame at the fist and lit with the fixed light value, like the impact effect.
        VertexConsumer builder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);
        Vec3 relativePos = endPos.m_82546_(entityPos);
        
        matrixStack.m_85836_();
        matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);
        
        float trailAngle;
        float speed;
        
        // trailAngle ends up in degrees in both branches. speed sets the arc span through speed ×
        // 120: 48 degrees while slashing and 36 while orbiting.
        if (entity.getPhase() == PunchingArmEntity.PunchPhase.SLASHING) {
            trailAngle = entity.getSlashAngle();
            speed = 0.4f;
        } else {
            trailAngle = (float) Math.toDegrees(entity.getOrbitAngle());
            speed = 0.3f;
        }
        
        int fullBright = 0xF000F0;
        
        // ===== PRIMARY ARC TRAIL =====
        int segments = 16;
        // The trail starts about 2 blocks from the fist and curls inward as t grows.
        float trailLength = 2.0f;
        float baseWidth = 0.08f;
        
        for (int i = 0; i < segments; i++) {
            float t0 = (float) i / segments;
            float t1 = (float) (i + 1) / segments;
            
            float angleOffset = speed * 120.0f;
            // Each segment steps backward from trailAngle, so the bright start of the trail leads
            // and the tail lags behind the blade.
            float angle0 = (float) Math.toRadians(trailAngle - t0 * angleOffset);
            float angle1 = (float) Math.toRadians(trailAngle - t1 * angleOffset);
            
            // Quadratic falloff along the trail
            float easeT0 = t0 * t0;
            float easeT1 = t1 * t1;
            
            // Example at t0 = 0.5: the eased value is 0.25, the radius is 2 × (1 − 0.075) = 1.85,
            // and after the extra factor 0.875 the point sits about 1.62 from the fist.
            float radius0 = trailLength * (1.0f - easeT0 * 0.3f);
            float radius1 = trailLength * (1.0f - easeT1 * 0.3f);
            
            float x0 = Mth.m_14089_(angle0) * radius0 * (1.0f - easeT0 * 0.5f);
            float z0 = Mth.m_14031_(angle0) * radius0 * (1.0f - easeT0 * 0.5f);
            float x1 = Mth.m_14089_(angle1) * radius1 * (1.0f - easeT1 * 0.5f);
            float z1 = Mth.m_14031_(angle1) * radius1 * (1.0f - easeT1 * 0.5f);
            
            // Add vertical component for 3D effect
            float y0 = (float)Math.sin(t0 * Math.PI) * 0.3f;
            // The trail rises to 0.3 halfway along and returns to 0 at both ends, so the arc bows
            // upward.
            float y1 = (float)Math.sin(t1 * Math.PI) * 0.3f;
            
            float width0 = baseWidth * (1.0f - t0 * 0.5f);
            float width1 = baseWidth * (1.0f - t1 * 0.5f);
            
            // Gradient alpha
            float alpha0 = 0.85f * (1.0f - t0 * t0);
            // Alpha falls off quadratically: 0.85 at the start, 0.6375 at t 0.5, and 0 at the far
            // end.
            float alpha1 = 0.85f * (1.0f - t1 * t1);
            
            // Color gradient (blends towards white along the trail)
            float tipBlend0 = t0 * 0.3f;
            float tipBlend1 = t1 * 0.3f;
            
            // Each channel blends toward white by up to 30% at the far end. A red of 0.1 becomes
            // 0.1 + 0.9 × 0.3 = 0.37 at t 1.
            float r0 = red + (1.0f - red) * tipBlend0;
            float g0 = green + (1.0f - green) * tipBlend0;
            float b0 = blue + (1.0f - blue) * tipBlend0;
            float r1 = red + (1.0f - red) * tipBlend1;
            float g1 = green + (1.0f - green) * tipBlend1;
            float b1 = blue + (1.0f - blue) * tipBlend1;
            
            // Draw trail segment
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), x0 - width0, y0, z0)
                   .m_85950_(r0, g0, b0, alpha0)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            // Three vertices per segment: both sides at the start and one side at the end. Width
            // shrinks from 0.08 to 0.04 and is applied on x only.
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), x0 + width0, y0, z0)
                   .m_85950_(r0, g0, b0, alpha0)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), x1 + width1, y1, z1)
                   .m_85950_(r1, g1, b1, alpha1)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
        }
        
        // ===== CENTRAL GLOW RING =====
        float ringRadius = 0.4f + (float)Math.sin(entity.f_19797_ * 0.3f) * 0.1f; // Pulsing ring
        // The radius pulses between 0.3 and 0.5 with sin(0.3 × f_19797_), and the inner radius is
        // 0.7 of it. Slices are built the same way as the impact ring, flat around the fist.
        int ringSegments = 24;
        float ringAlpha = 0.4f;
        
        for (int i = 0; i < ringSegments; i++) {
            float theta0 = (float)(i * Math.PI * 2 / ringSegments);
            float theta1 = (float)((i + 1) * Math.PI * 2 / ringSegments);
            
            float rx0 = Mth.m_14089_(theta0) * ringRadius;
            float rz0 = Mth.m_14031_(theta0) * ringRadius;
            float rx1 = Mth.m_14089_(theta1) * ringRadius;
            float rz1 = Mth.m_14031_(theta1) * ringRadius;
            
            float innerRadius = ringRadius * 0.7f;
            float irx0 = Mth.m_14089_(theta0) * innerRadius;
            float irz0 = Mth.m_14031_(theta0) * innerRadius;
            float irx1 = Mth.m_14089_(theta1) * innerRadius;
            float irz1 = Mth.m_14031_(theta1) * innerRadius;
            
            // Bright center
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), irx0, 0, irz0)
                   .m_85950_(1.0f, 1.0f, 1.0f, ringAlpha * 0.8f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx0, 0, rz0)
                   .m_85950_(red, green, blue, ringAlpha * 0.3f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx1, 0, rz1)
                   .m_85950_(red, green, blue, ringAlpha * 0.3f)
                   .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                   .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
        }
        
        // ===== LIGHTNING FORKS =====
        int numTrails = 3;
        // trailOffset is in radians but is multiplied by 10 and added to a degree value, which
        // spreads the three forks by about 0, 20.9 and 41.9 degrees.
        for (int trail = 0; trail < numTrails; trail++) {
            float trailOffset = (float)(trail * Math.PI * 2 / numTrails);
            
            int trailSegs = 10;
            float trailLen = 1.0f;
            
            for (int i = 0; i < trailSegs; i++) {
                float t0 = (float) i / trailSegs;
                float t1 = (float) (i + 1) / trailSegs;
                
                // Jagged pattern
                float zigzag0 = (float)Math.sin(t0 * Math.PI * 4 + entity.f_19797_ * 0.5f + trail) * 0.15f;
                // The sine runs through two full waves along each fork with amplitude 0.15. Its
                // phase moves 0.5 rad per tick and each fork index shifts it by a further 1 rad.
                // The zigzag is added to x in full and to y at half strength, while z stays
                // smooth.
                float zigzag1 = (float)Math.sin(t1 * Math.PI * 4 + entity.f_19797_ * 0.5f + trail) * 0.15f;
                
                // Each fork sweeps 90 degrees back from trailAngle while its radius shrinks from
                // 1.0 to 0.5.
                float angle0 = (float) Math.toRadians(trailAngle - t0 * 90.0f + trailOffset * 10.0f);
                float angle1 = (float) Math.toRadians(trailAngle - t1 * 90.0f + trailOffset * 10.0f);
                
                float lx0 = Mth.m_14089_(angle0) * trailLen * (1.0f - t0 * 0.5f) + zigzag0;
                float lz0 = Mth.m_14031_(angle0) * trailLen * (1.0f - t0 * 0.5f);
                float lx1 = Mth.m_14089_(angle1) * trailLen * (1.0f - t1 * 0.5f) + zigzag1;
                float lz1 = Mth.m_14031_(angle1) * trailLen * (1.0f - t1 * 0.5f);
                
                float ly0 = zigzag0 * 0.5f;
                float ly1 = zigzag1 * 0.5f;
                
                // Alpha falls linearly from 0.5 at the fork's root to 0 at its tip.
                float lAlpha0 = 0.5f * (1.0f - t0);
                float lAlpha1 = 0.5f * (1.0f - t1);
                
                // Fixed width of 0.02, applied on x only, as in the main arc.
                float lWidth = 0.02f;
                
                builder.m_252986_(matrixStack.m_85850_().m_252922_(), lx0 - lWidth, ly0, lz0)
                       .m_85950_(1.0f, 1.0f, 1.0f, lAlpha0)
                       .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                       .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
                builder.m_252986_(matrixStack.m_85850_().m_252922_(), lx0 + lWidth, ly0, lz0)
                       .m_85950_(1.0f, 1.0f, 1.0f, lAlpha0)
                       .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                       .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
                builder.m_252986_(matrixStack.m_85850_().m_252922_(), lx1 + lWidth, ly1, lz1)
                       .m_85950_(1.0f, 1.0f, 1.0f, lAlpha1)
                       .m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                       .m_85969_(fullBright).m_252939_(matrixStack.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            }
        }
        
        // Closes the fist-centred frame opened at the start of this method.
        matrixStack.m_85849_();
    }
}
