/*
 * Draws a huge, dark-tinted tentacle along a curve of points the entity supplies each frame, then
 * a fist at its tip and phase-dependent effects. The render override interpolates the entity's
 * position, fetches the curve and picks a colour from the phase. Each helper then pushes a pose,
 * moves to a point relative to the entity, turns along the local curve direction and draws.
 * Segments and fist share one textured buffer, while the impact ring and extension trail write
 * untextured quads to a separate colour buffer. Colour and fist size pulse only in IMPACT, and the
 * trail appears only in EXTENDING.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.client.util.BezierHelper;
import coms.fightingstyles.entities.ColossalTentacleEntity;
import coms.fightingstyles.models.ArmSegmentModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

@OnlyIn(Dist.CLIENT)
public class ColossalTentacleRenderer extends EntityRenderer<ColossalTentacleEntity> {

    /**
     * Base tint multiplied into the obsidian texture: a near-black purple, slightly transparent.
     */
    private static final float HAKI_RED = 0.08F;
    private static final float HAKI_GREEN = 0.03F;
    private static final float HAKI_BLUE = 0.12F;
    private static final float HAKI_ALPHA = 0.95F;

    /**
     * Brighter purple that the IMPACT pulse blends toward; it also colours the inner edge of the
     * shockwave ring.
     */
    private static final float HIGHLIGHT_RED = 0.4F;
    private static final float HIGHLIGHT_GREEN = 0.1F;
    private static final float HIGHLIGHT_BLUE = 0.5F;

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/block/obsidian.png");

    /**
     * A single model instance, reused for every segment and fist of every tentacle this renderer
     * draws.
     */
    private ArmSegmentModel segmentModel = new ArmSegmentModel(false);

    /**
     * Target distance in blocks between sub-segment draws; a smaller value draws more overlapping
     * model copies per span.
     */
    private static final float SEGMENT_SPACING = 0.08F; 

    public ColossalTentacleRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ColossalTentacleEntity entity, float entityYaw, float partialTicks,
                    PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

        // Nothing is drawn without a living owner.
        if (entity.getOwner() == null || !entity.getOwner().m_6084_()) return;

        // Skips the entity's first tick, while its tick count is still zero.
        if (entity.f_19797_ < 1) return;

        // Interpolated render position of the entity. The pose stack already sits here, so every
        // draw below translates by a curve point minus this value.
        Vec3 entityPos = new Vec3(
                Mth.m_14139_(partialTicks, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTicks, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTicks, entity.f_19792_, entity.m_20189_())
        );

        Vec3[] curvePoints = entity.getCurvePoints(partialTicks);
        // At least two points are needed to form a segment and to give the fist a facing
        // direction.
        if (curvePoints == null || curvePoints.length < 2) return;

        float[] colors = getColors(entity);
        float red = colors[0];
        float green = colors[1];
        float blue = colors[2];
        float alpha = colors[3];

        RenderType renderType = RenderType.m_110446_(TEXTURE);
        VertexConsumer vertexBuilder = buffer.m_6299_(renderType);
        // Packed light at maximum for both block and sky, so the tentacle ignores the incoming
        // packedLight and is never darkened by its surroundings.
        int fullBrightLight = 0xF000F0;

        renderColossalSegments(entity, curvePoints, entityPos, matrixStack, vertexBuilder, fullBrightLight, red, green, blue, alpha);

        if (curvePoints.length >= 2) {
            // The fist faces along the last span of the curve, from the second-to-last point to
            // the tip.
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            Vec3 prevPos = curvePoints[curvePoints.length - 2];

            if (endPos != null && prevPos != null) {
                renderColossalFist(entity, endPos, prevPos, entityPos, matrixStack, vertexBuilder, fullBrightLight, red, green, blue, alpha);
            }
        }

        if (entity.getPhase() == ColossalTentacleEntity.Phase.IMPACT) {
            Vec3 endPos = curvePoints[curvePoints.length - 1];
            if (endPos != null) {
                // The shockwave is centred on the tip point.
                renderImpactShockwave(entity, partialTicks, matrixStack, buffer, fullBrightLight, endPos, entityPos, red, green, blue);
            }
        }

        if (entity.getPhase() == ColossalTentacleEntity.Phase.EXTENDING) {
            renderExtensionTrail(entity, curvePoints, entityPos, partialTicks, matrixStack, buffer, fullBrightLight);
        }

        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Returns red, green, blue and alpha. Outside IMPACT this is the fixed base tint; during
     * IMPACT the three colour channels swing toward the highlight while alpha stays at 0.95.
     */
    private float[] getColors(ColossalTentacleEntity entity) {
        float red = HAKI_RED;
        float green = HAKI_GREEN;
        float blue = HAKI_BLUE;
        float alpha = HAKI_ALPHA;

        if (entity.getPhase() == ColossalTentacleEntity.Phase.IMPACT) {
            // Maps the sine of the tick count from -1..1 to 0..1. At 0.6 radians per tick, one
            // full pulse takes about 10.5 ticks (2π/0.6).
            float pulse = (float) Math.sin(entity.f_19797_ * 0.6) * 0.5f + 0.5f;
            red = Mth.m_14179_(pulse, HAKI_RED, HIGHLIGHT_RED);
            green = Mth.m_14179_(pulse, HAKI_GREEN, HIGHLIGHT_GREEN);
            blue = Mth.m_14179_(pulse, HAKI_BLUE, HIGHLIGHT_BLUE);
        }

        return new float[] { red, green, blue, alpha };
    }

    /**
     * Fills every span between consecutive curve points with closely spaced copies of the segment
     * model. Each copy is scaled 5 along its length and tapers in width and opacity from the
     * curve's base to its tip.
     */
    private void renderColossalSegments(ColossalTentacleEntity entity, Vec3[] curvePoints, Vec3 entityPos,
                                       PoseStack matrixStack, VertexConsumer vertexBuilder, int packedLight,
                                       float red, float green, float blue, float alpha) {

        final float SCALE = 5.0F;
        final float THICKNESS = 4.0F;

        for (int i = 1; i < curvePoints.length; i++) {
            Vec3 prevPoint = curvePoints[i - 1];
            Vec3 currPoint = curvePoints[i];

            // Skips null points and spans shorter than 0.01 blocks, which also avoids a
            // zero-length direction.
            if (prevPoint == null || currPoint == null) continue;

            double segmentDist = prevPoint.m_82554_(currPoint);
            if (segmentDist < 0.01) continue;

            // Example: a 1.0-block span gives (int)(1.0/0.08) = 12 sub-segments at t = 0, 1/12 …
            // 11/12. A span shorter than 0.08 still gets one.
            int subSegments = Math.max(1, (int)(segmentDist / SEGMENT_SPACING));

            for (int j = 0; j < subSegments; j++) {
                float t = (float)j / subSegments;

                Vec3 segPos = BezierHelper.lerp(prevPoint, currPoint, t);
                // The next point is clamped to t = 1, so the last sub-segment looks toward
                // currPoint and never past it.
                Vec3 nextPos = BezierHelper.lerp(prevPoint, currPoint, Math.min(1.0F, t + (1.0F / subSegments)));

                Vec3 relativePos = segPos.m_82546_(entityPos);
                Vec3 direction = nextPos.m_82546_(segPos);

                // If the two sample points coincide, the whole span's direction is used instead,
                // so the orientation stays defined.
                if (direction.m_82556_() < 0.0001) {
                    direction = currPoint.m_82546_(prevPoint);
                }

                // Each sub-segment gets its own push and pop, so its translate, rotations and
                // scale do not carry into the next one.
                matrixStack.m_85836_();
                matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);

                orientToDirection(matrixStack, direction);

                // Scale appropriately for colossal tentacle
                float progress = (i - 1 + t) / (curvePoints.length - 1);
                // progress runs from 0 at the first curve point to 1 at the last, so width goes
                // from 4.0 down to 3.0 (4.0 × 0.75) at the tip.
                float taperScale = THICKNESS * (1.0F - progress * 0.25F);
                matrixStack.m_85841_(taperScale, SCALE, taperScale);

                // Opacity fades by up to 10%: 0.95 at the base, 0.855 at the tip.
                float segmentAlpha = alpha * (1.0F - progress * 0.1F);

                segmentModel.m_7695_(
                    matrixStack, 
                    vertexBuilder, 
                    packedLight, 
                    OverlayTexture.f_118083_,
                    red, green, blue, segmentAlpha
                );

                matrixStack.m_85849_();
            }
        }
    }

    /**
     * Draws the fist model at the tip, turned along the final span and scaled to 1.2 times the
     * segment thickness and 1.1 times the segment length.
     */
    private void renderColossalFist(ColossalTentacleEntity entity, Vec3 endPos, Vec3 prevPos, Vec3 entityPos,
                                    PoseStack matrixStack, VertexConsumer vertexBuilder, int packedLight,
                                    float red, float green, float blue, float alpha) {

        Vec3 relativePos = endPos.m_82546_(entityPos);
        Vec3 direction = endPos.m_82546_(prevPos);

        final float SCALE = 5.0F;
        final float THICKNESS = 4.0F;

        matrixStack.m_85836_();
        matrixStack.m_85837_(relativePos.f_82479_, relativePos.f_82480_, relativePos.f_82481_);

        orientToDirection(matrixStack, direction);

        float fistScale = THICKNESS * 1.2f;
        if (entity.getPhase() == ColossalTentacleEntity.Phase.IMPACT) {
            // During IMPACT the fist width swings between 0.85 and 1.15 of 4.8, that is about 4.08
            // to 5.52, at a faster 0.8 radians per tick.
            float pulse = 1.0f + (float) Math.sin(entity.f_19797_ * 0.8) * 0.15f;
            fistScale *= pulse;
        }

        matrixStack.m_85841_(fistScale, SCALE * 1.1f, fistScale);

        segmentModel.renderFist(matrixStack, vertexBuilder, packedLight, OverlayTexture.f_118083_, red, green, blue, alpha);

        matrixStack.m_85849_();
    }

    /**
     * Turns the pose so the model's +Y axis points along direction. It applies yaw about Y from
     * atan2(x, z), then pitch about X from the vertical angle, then a fixed 90 degrees about X.
     * Example: direction (0, 0, 1) gives yaw 0 and pitch 0, and the extra turn maps +Y onto +Z.
     * Direction (0, 1, 0) gives pitch 90, which the extra 90 cancels, leaving +Y up.
     */
    private void orientToDirection(PoseStack matrixStack, Vec3 direction) {
        // A near-zero vector cannot be normalised, so the pose is left unrotated.
        if (direction.m_82556_() < 0.0001) return;

        direction = direction.m_82541_();

        float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_));
        double horizontalDist = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float pitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDist));

        matrixStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));

        // Rotate 90 degrees so Y-axis aligns with direction
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(90));
    }

    /**
     * Draws one expanding flat ring in the XZ plane at the impact point. The ring is rebuilt from
     * the tick count and restarts every 15 ticks.
     */
    private void renderImpactShockwave(ColossalTentacleEntity entity, float partialTicks,
                                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight,
                                       Vec3 impactPos, Vec3 entityPos, float red, float green, float blue) {

        matrixStack.m_85836_();

        Vec3 relativeImpact = impactPos.m_82546_(entityPos);
        matrixStack.m_85837_(relativeImpact.f_82479_, relativeImpact.f_82480_, relativeImpact.f_82481_);

        var builder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);

        // Example: tick 30 gives progress 0, radius 2 and alpha 0.6; tick 44 gives progress 14/15,
        // radius about 6.67 and alpha 0.04.
        float ringProgress = (entity.f_19797_ % 15) / 15.0F;
        float ringRadius = 2.0F + ringProgress * 5.0F;
        float ringAlpha = 0.6F * (1.0F - ringProgress);

        // The ring is made of 32 quads, each a band between the inner radius (0.8 of the outer)
        // and the outer radius, spanning 1/32 of a turn.
        int ringSegments = 32;
        for (int i = 0; i < ringSegments; i++) {
            float theta0 = (float) (i * Math.PI * 2 / ringSegments);
            float theta1 = (float) ((i + 1) * Math.PI * 2 / ringSegments);

            float rx0 = Mth.m_14089_(theta0) * ringRadius;
            float rz0 = Mth.m_14031_(theta0) * ringRadius;
            float rx1 = Mth.m_14089_(theta1) * ringRadius;
            float rz1 = Mth.m_14031_(theta1) * ringRadius;

            float innerRadius = ringRadius * 0.8F;
            float irx0 = Mth.m_14089_(theta0) * innerRadius;
            float irz0 = Mth.m_14031_(theta0) * innerRadius;
            float irx1 = Mth.m_14089_(theta1) * innerRadius;
            float irz1 = Mth.m_14031_(theta1) * innerRadius;

            // The vertex order inner start, outer start, outer end, inner end forms each quad.
            // Inner edges use the highlight colour at full ring alpha and outer edges the current
            // tint at half, so the ring fades outward.
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), irx0, 0f, irz0)
                .m_85950_(HIGHLIGHT_RED, HIGHLIGHT_GREEN, HIGHLIGHT_BLUE, ringAlpha)
                .m_7421_(0f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 1f, 0f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx0, 0f, rz0)
                .m_85950_(red, green, blue, ringAlpha * 0.5F)
                .m_7421_(1f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 1f, 0f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), rx1, 0f, rz1)
                .m_85950_(red, green, blue, ringAlpha * 0.5F)
                .m_7421_(1f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 1f, 0f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), irx1, 0f, irz1)
                .m_85950_(HIGHLIGHT_RED, HIGHLIGHT_GREEN, HIGHLIGHT_BLUE, ringAlpha)
                .m_7421_(0f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 1f, 0f)
                .m_5752_();
        }

        matrixStack.m_85849_();
    }

    /**
     * Draws eight unrotated square quads, stepping back from the tip along the straight line from
     * the curve's first point to its last.
     */
    private void renderExtensionTrail(ColossalTentacleEntity entity, Vec3[] curvePoints, Vec3 entityPos,
                                     float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

        // The trail appears only once extension progress reaches 0.2.
        if (entity.getExtensionProgress() < 0.2f) return;

        var builder = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);

        Vec3 endPos = curvePoints[curvePoints.length - 1];
        Vec3 startPos = curvePoints[0];

        if (endPos == null || startPos == null) return;

        // Uses the straight start-to-tip line rather than the curve's last span, so the trail
        // leaves the curve wherever it bends.
        Vec3 direction = endPos.m_82546_(startPos).m_82541_();

        for (int i = 0; i < 8; i++) {
            // Example: quad i sits (i+1) × 0.5 blocks behind the tip, from 0.5 to 4.0. Its alpha
            // falls from 0.4 to 0.05 and its half-size from 1.5 to 0.45.
            float trailOffset = (i + 1) * 0.5F;
            Vec3 trailPos = endPos.m_82546_(direction.m_82490_(trailOffset));
            Vec3 relPos = trailPos.m_82546_(entityPos);

            float trailAlpha = 0.4F * (1.0F - (float) i / 8);
            float trailSize = 1.5F - (i * 0.15F);

            matrixStack.m_85836_();
            matrixStack.m_85837_(relPos.f_82479_, relPos.f_82480_, relPos.f_82481_);

            // No rotation is applied, so each white quad lies in the pose's XY plane with normal
            // +Z, whatever the tentacle's direction.
            builder.m_252986_(matrixStack.m_85850_().m_252922_(), -trailSize, -trailSize, 0f)
                .m_85950_(1.0F, 1.0F, 1.0F, trailAlpha)
                .m_7421_(0f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 0f, 1f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), trailSize, -trailSize, 0f)
                .m_85950_(1.0F, 1.0F, 1.0F, trailAlpha)
                .m_7421_(1f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 0f, 1f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), trailSize, trailSize, 0f)
                .m_85950_(1.0F, 1.0F, 1.0F, trailAlpha)
                .m_7421_(1f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 0f, 1f)
                .m_5752_();

            builder.m_252986_(matrixStack.m_85850_().m_252922_(), -trailSize, trailSize, 0f)
                .m_85950_(1.0F, 1.0F, 1.0F, trailAlpha)
                .m_7421_(0f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0f, 0f, 1f)
                .m_5752_();

            matrixStack.m_85849_();
        }
    }

    /**
     * Returns the obsidian texture, the same one the segment render type is built from.
     */
    @Override
    public ResourceLocation m_5478_(ColossalTentacleEntity entity) {
        return TEXTURE;
    }
}
