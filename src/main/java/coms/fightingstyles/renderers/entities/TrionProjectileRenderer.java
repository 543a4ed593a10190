/*
 * Draws a trion projectile as a tinted, glowing cube that lengthens with speed, with a fading
 * ribbon trail behind it. render first calls renderLightTail, which takes the interpolated head
 * position and the camera direction. collectTrailPoints turns the client trail points into
 * head-relative points and subdivides long gaps. computeTrailOffsets then gives each point a
 * sideways offset facing the camera, and renderTailQuad emits one quad per segment. Only after
 * that does render push a pose scaled by the speed stretch and hand the cube to the parent
 * renderer, so the trail is never stretched.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import coms.fightingstyles.entities.projectiles.AbstractTrionProjectile;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileRenderer;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.models.CubeModel;

public class TrionProjectileRenderer<T extends AbstractTrionProjectile> extends NuProjectileRenderer<T, CubeModel<T>> {

    public TrionProjectileRenderer(EntityRendererProvider.Context context) {
        // The cube model is baked from the shared cube layer supplied by the renderer context.
        super(context, new CubeModel<>(context.m_174023_(CubeModel.LAYER_LOCATION)));
        this.setGlowing();
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // The trail is drawn first, in the unscaled pose; drawing it inside the push below would
        // stretch the ribbon along with the cube.
        this.renderLightTail(entity, partialTicks, matrixStack, buffer);
        // Render colors are 0..1 floats, scaled to 0..255 and floored, with alpha fixed at 220.
        // java.awt.Color throws IllegalArgumentException for components outside 0..255, so render
        // colors above 1 or below 0 would fail here.
        this.setColor(new Color(
                Mth.m_14143_(entity.getRenderRed() * 255F),
                Mth.m_14143_(entity.getRenderGreen() * 255F),
                Mth.m_14143_(entity.getRenderBlue() * 255F),
                220));
        this.setScale(entity.getRenderScale());
        // Speed lengthens the cube: speed 1.0 gives 1 + 0.55 = 1.55, speed 4.0 gives 3.2, clamped
        // to 2.9, and a resting projectile stays at 1.
        float stretch = Mth.m_14036_((float) (1.0D + entity.m_20184_().m_82553_() * 0.55D), 1.0F, 2.9F);
        // Width shrinks as length grows: 1.08 at stretch 1, and 1.08 - 1.9 * 0.18 = 0.738 at
        // stretch 2.9.
        float sideScale = Mth.m_14036_(1.08F - (stretch - 1.0F) * 0.18F, 0.72F, 1.08F);
        // This push must be matched by the pop after super.render, or the scale would leak into
        // every later entity drawn with this stack.
        matrixStack.m_85836_();
        matrixStack.m_85841_(sideScale, sideScale, stretch);
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.m_85849_();
    }

    private void renderLightTail(T entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer) {
        if (entity.getClientTrailPointCount() == 0) {
            return;
        }

        // Blends previous-tick and current positions by partialTicks, so the head matches where
        // the cube is drawn this frame.
        Vec3 headPosition = new Vec3(
                Mth.m_14139_(partialTicks, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTicks, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTicks, entity.f_19792_, entity.m_20189_()));
        // Points from the camera to the head; if the camera sits on the head, the zero vector
        // cannot be normalized, so straight up is used instead.
        Vec3 viewerDirection = headPosition.m_82546_(Minecraft.m_91087_().f_91063_.m_109153_().m_90583_());
        if (viewerDirection.m_82556_() <= 1.0E-6D) {
            viewerDirection = new Vec3(0.0D, 1.0D, 0.0D);
        } else {
            viewerDirection = viewerDirection.m_82541_();
        }

        // Same stretch and side-scale formulas as render, so the ribbon width follows the cube's
        // current thickness.
        float stretch = Mth.m_14036_((float) (1.0D + entity.m_20184_().m_82553_() * 0.55D), 1.0F, 2.9F);
        float sideScale = Mth.m_14036_(1.08F - (stretch - 1.0F) * 0.18F, 0.72F, 1.08F);
        // For example, render scale 1 at rest gives 1 * 1.08 * 0.42 = 0.4536; the 0.01 floor keeps
        // a tiny projectile's ribbon from collapsing.
        float halfWidth = Math.max(0.01F, entity.getRenderScale() * sideScale * 0.42F);

        List<Vec3> trailPoints = collectTrailPoints(entity, headPosition);
        // A single point has no segment to draw.
        if (trailPoints.size() < 2) {
            return;
        }

        VertexConsumer consumer = buffer.m_6299_(ModRenderTypes.TRANSPARENT_COLOR);
        List<Vec3> offsets = computeTrailOffsets(trailPoints, viewerDirection, halfWidth);
        int segmentCount = trailPoints.size() - 1;

        for (int i = 0; i < segmentCount; i++) {
            // Alpha falls linearly from 0.36 at the head to 0 at the tail end; with 4 segments,
            // segment 0 fades from 0.36 to 0.27.
            float startProgress = (float) i / (float) segmentCount;
            float endProgress = (float) (i + 1) / (float) segmentCount;
            float startAlpha = 0.36F * (1.0F - startProgress);
            float endAlpha = 0.36F * (1.0F - endProgress);
            renderTailQuad(consumer, poseStack,
                    trailPoints.get(i), trailPoints.get(i + 1),
                    offsets.get(i), offsets.get(i + 1),
                    entity.getRenderRed(), entity.getRenderGreen(), entity.getRenderBlue(), startAlpha,
                    entity.getRenderRed(), entity.getRenderGreen(), entity.getRenderBlue(), endAlpha);
        }
    }

    /**
     * Returns points relative to the head, head first at the origin, because the pose stack given
     * to an entity renderer is already positioned at the entity.
     */
    private List<Vec3> collectTrailPoints(T entity, Vec3 headPosition) {
        List<Vec3> rawPoints = new ArrayList<>();
        rawPoints.add(Vec3.f_82478_);
        for (Vec3 trailPoint : entity.getClientTrailPoints()) {
            Vec3 relativePoint = trailPoint.m_82546_(headPosition);
            // Points within about 0.003 of the last kept point are dropped, so no two neighbours
            // coincide and tangents later stay non-zero.
            if (rawPoints.get(rawPoints.size() - 1).m_82557_(relativePoint) > 1.0E-5D) {
                rawPoints.add(relativePoint);
            }
        }

        if (rawPoints.size() < 2) {
            return rawPoints;
        }

        // The longest allowed gap between drawn points: 0.65 at render scale 1, never below 0.04.
        double maxSegmentLength = Math.max(0.04D, entity.getRenderScale() * 0.65D);
        List<Vec3> smoothedPoints = new ArrayList<>();
        smoothedPoints.add(rawPoints.get(0));

        for (int i = 1; i < rawPoints.size(); i++) {
            Vec3 start = rawPoints.get(i - 1);
            Vec3 end = rawPoints.get(i);
            double distance = start.m_82554_(end);
            // Rounds up, so a gap of 1.5 with max 0.65 (ratio about 2.3) becomes 3 pieces at t =
            // 1/3, 2/3 and 1, ending exactly on each raw point.
            int subdivisions = Math.max(1, Mth.m_14165_(distance / maxSegmentLength));
            for (int subdivision = 1; subdivision <= subdivisions; subdivision++) {
                smoothedPoints.add(start.m_165921_(end, (double) subdivision / (double) subdivisions));
            }
        }

        return smoothedPoints;
    }

    /**
     * Each offset is perpendicular to both the local trail direction and the view direction, so
     * every quad faces the camera. The result has one offset per point, in the same order.
     */
    private List<Vec3> computeTrailOffsets(List<Vec3> points, Vec3 viewerDirection, float halfWidth) {
        List<Vec3> offsets = new ArrayList<>(points.size());
        for (int i = 0; i < points.size(); i++) {
            Vec3 current = points.get(i);
            // Interior points use the central difference of their neighbours; at the ends previous
            // or next is the point itself, giving a one-sided difference.
            Vec3 previous = i == 0 ? current : points.get(i - 1);
            Vec3 next = i == points.size() - 1 ? current : points.get(i + 1);
            Vec3 tangent = previous.m_82546_(next);
            if (tangent.m_82556_() <= 1.0E-6D) {
                tangent = i < points.size() - 1
                        ? current.m_82546_(next)
                        : previous.m_82546_(current);
            }

            if (tangent.m_82556_() <= 1.0E-6D) {
                // If even the one-sided tangent is degenerate, a fixed x-axis offset keeps the
                // list the same length as the points.
                offsets.add(new Vec3(halfWidth, 0.0D, 0.0D));
                continue;
            }

            tangent = tangent.m_82541_();
            Vec3 side = tangent.m_82537_(viewerDirection);
            // A trail pointing straight at the camera makes the cross product vanish, so world up
            // and then world x serve as fallback axes.
            if (side.m_82556_() <= 1.0E-6D) {
                side = tangent.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
            }
            if (side.m_82556_() <= 1.0E-6D) {
                side = tangent.m_82537_(new Vec3(1.0D, 0.0D, 0.0D));
            }
            // Normalized and scaled so the ribbon's full width is twice halfWidth.
            side = side.m_82541_().m_82490_(halfWidth);
            offsets.add(side);
        }
        return offsets;
    }

    /**
     * Emits one quad as corners start-offset, start+offset, end+offset and end-offset, with UVs
     * running 0..1 across and along. Each vertex gets light 15728880 (0xF000F0, the maximum sky
     * and block light), so the trail glows regardless of surroundings, and a fixed upward normal.
     */
    private void renderTailQuad(VertexConsumer builder, PoseStack poseStack, Vec3 start, Vec3 end, Vec3 startOffset, Vec3 endOffset,
            float startRed, float startGreen, float startBlue, float startAlpha,
            float endRed, float endGreen, float endBlue, float endAlpha) {
        builder.m_252986_(poseStack.m_85850_().m_252922_(), (float) (start.f_82479_ - startOffset.f_82479_), (float) (start.f_82480_ - startOffset.f_82480_), (float) (start.f_82481_ - startOffset.f_82481_))
                .m_85950_(startRed, startGreen, startBlue, startAlpha)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
        builder.m_252986_(poseStack.m_85850_().m_252922_(), (float) (start.f_82479_ + startOffset.f_82479_), (float) (start.f_82480_ + startOffset.f_82480_), (float) (start.f_82481_ + startOffset.f_82481_))
                .m_85950_(startRed, startGreen, startBlue, startAlpha)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
        builder.m_252986_(poseStack.m_85850_().m_252922_(), (float) (end.f_82479_ + endOffset.f_82479_), (float) (end.f_82480_ + endOffset.f_82480_), (float) (end.f_82481_ + endOffset.f_82481_))
                .m_85950_(endRed, endGreen, endBlue, endAlpha)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
        builder.m_252986_(poseStack.m_85850_().m_252922_(), (float) (end.f_82479_ - endOffset.f_82479_), (float) (end.f_82480_ - endOffset.f_82480_), (float) (end.f_82481_ - endOffset.f_82481_))
                .m_85950_(endRed, endGreen, endBlue, endAlpha)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation getTextureLocation(NuProjectileEntity entity) {
        return null;
    }

    /**
     * The entity is cast without a check, so this renderer must only be registered for
     * AbstractTrionProjectile subclasses; any other entity throws ClassCastException here.
     */
    @Override
    public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack stack, MultiBufferSource source, int packedLight) {
        render((T) (AbstractTrionProjectile) entity, entityYaw, partialTicks, stack, source, packedLight);
    }

}
