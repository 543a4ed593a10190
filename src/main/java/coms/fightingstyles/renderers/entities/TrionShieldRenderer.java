/*
 * Draws a translucent green hexagonal shield as a thin prism turned to the entity's yaw. It has
 * two hexagon faces at plus and minus the thickness, a side band joining them, and a slightly
 * offset glow band. Over the first few ticks the hexagon grows from 12% to full size while a
 * fading reveal ring plays. After that a faint outline ring shows, and during a hit flash a pulse
 * ring sweeps outward. Every shape is built as plain triangles through vertex into the two render
 * types in ShieldRenderTypes, with vertices carrying only position and color.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import coms.fightingstyles.entities.TrionShieldEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class TrionShieldRenderer extends EntityRenderer<TrionShieldEntity> {

    /**
     * √3/2, the width-to-half-height ratio of a regular pointy-top hexagon; halfWidth is never
     * allowed below it, so the shape is never narrower than regular.
     */
    private static final float HEX_WIDTH_RATIO = 0.8660254F;
    private static final float FACE_RED = 0.34F;
    private static final float FACE_GREEN = 0.96F;
    private static final float FACE_BLUE = 0.38F;
    private static final float GLOW_RED = 0.34F;
    private static final float GLOW_GREEN = 1.0F;
    private static final float GLOW_BLUE = 0.44F;

    public TrionShieldRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(TrionShieldEntity entity) {
        return null;
    }

    @Override
    public void m_7392_(TrionShieldEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        poseStack.m_85836_();
        // Rotates about the vertical axis by the negated, tick-interpolated yaw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_())));

        float halfHeight = entity.getHexHalfHeight();
        float halfWidth = Math.max(entity.getHexHalfWidth(), halfHeight * HEX_WIDTH_RATIO);
        boolean fixed = entity.isFixed();
        // Heights from 2.12 to 2.6 count as neither large nor compact and take the middle values
        // below.
        boolean largeShield = entity.getShieldHeight() >= 2.6F;
        boolean compactShield = entity.getShieldHeight() <= 2.12F;
        // For example, shield thickness 0.1 on a moving, mid-size shield gives 0.1 * 0.58 = 0.058;
        // the 0.028 floor keeps very thin shields visible.
        float thickness = Math.max(0.028F, entity.getShieldThickness() * (fixed ? 0.72F : 0.58F) + (compactShield ? 0.015F : 0.0F));
        float outerZ = thickness;
        // Takes 5.5 ticks to appear when fixed and 4.5 otherwise; lifetime 2 at partialTicks 0.25
        // on a moving shield gives 0.5.
        float appearProgress = Mth.m_14036_((entity.getLifetime() + partialTicks) / (fixed ? 5.5F : 4.5F), 0.0F, 1.0F);
        float hitFlash = entity.getHitFlashProgress(partialTicks);
        // Hit flash brightens every layer; hitFlash 0.5 raises face alpha from 0.42 to 0.46 and
        // pulse alpha from 0.12 to 0.23.
        float faceAlpha = 0.42F + hitFlash * 0.08F;
        float edgeAlpha = 0.62F + hitFlash * 0.08F;
        float sideGlowAlpha = 0.12F + (fixed ? 0.03F : 0.0F) + (largeShield ? 0.02F : 0.0F) + hitFlash * 0.12F;
        float pulseAlpha = 0.12F + hitFlash * 0.22F;

        VertexConsumer faceConsumer = buffer.m_6299_(ShieldRenderTypes.FACE);
        VertexConsumer glowConsumer = buffer.m_6299_(ShieldRenderTypes.GLOW);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        // Corners go clockwise from the top point: top, upper right, lower right, bottom, lower
        // left, upper left, centred on the origin as drawFace requires.
        float[] outerXs = { 0.0F, halfWidth, halfWidth, 0.0F, -halfWidth, -halfWidth };
        float[] outerYs = { halfHeight, halfHeight * 0.5F, -halfHeight * 0.5F, -halfHeight, -halfHeight * 0.5F, halfHeight * 0.5F };
        float outerScale = Mth.m_14179_(appearProgress, 0.12F, 1.0F);
        float[] showXs = scale(outerXs, outerScale);
        float[] showYs = scale(outerYs, outerScale);

        float outlineInset = largeShield ? 0.90F : (compactShield ? 0.84F : 0.87F);
        float[] outlineXs = scale(showXs, outlineInset);
        float[] outlineYs = scale(showYs, outlineInset);

        drawFace(faceConsumer, pose, showXs, showYs, outerZ, FACE_RED, FACE_GREEN, FACE_BLUE, faceAlpha);
        drawFace(faceConsumer, pose, showXs, showYs, -outerZ, FACE_RED, FACE_GREEN, FACE_BLUE, faceAlpha);
        // The bridge joins the same outline on the front and back faces, forming the six side
        // walls.
        drawBridge(faceConsumer, pose, showXs, showYs, outerZ, showXs, showYs, -outerZ, 0.31960002F, 0.96F, 0.3572F, edgeAlpha);
        // The glow band sits 0.001 beyond each face so it does not fight the faces for depth.
        drawBridge(glowConsumer, pose, showXs, showYs, outerZ + 0.001F, showXs, showYs, -outerZ - 0.001F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, sideGlowAlpha);

        // Exactly one of the reveal and outline branches runs each frame, switching when
        // appearProgress reaches 1.
        if (appearProgress < 1.0F) {
            // The reveal ring is 0.08 of the shape wide and widens outward as the shield appears.
            // Its inner edge never drops below 0.10, and its alpha fades to 0 by completion.
            float revealScale = Mth.m_14179_(appearProgress, 0.22F, 0.98F);
            float[] revealOuterXs = scale(showXs, revealScale);
            float[] revealOuterYs = scale(showYs, revealScale);
            float[] revealInnerXs = scale(showXs, Math.max(0.10F, revealScale - 0.08F));
            float[] revealInnerYs = scale(showYs, Math.max(0.10F, revealScale - 0.08F));
            drawRing(glowConsumer, pose, revealOuterXs, revealOuterYs, revealInnerXs, revealInnerYs, outerZ + 0.002F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, (1.0F - appearProgress) * 0.24F);
            drawRing(glowConsumer, pose, revealOuterXs, revealOuterYs, revealInnerXs, revealInnerYs, -outerZ - 0.002F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, (1.0F - appearProgress) * 0.18F);
        }

        if (appearProgress >= 1.0F) {
            // Small extra z offsets (0.0015, 0.002, 0.003) layer the rings at distinct depths in
            // front of the faces.
            drawRing(glowConsumer, pose, showXs, showYs, outlineXs, outlineYs, outerZ + 0.0015F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, 0.06F);
            drawRing(glowConsumer, pose, showXs, showYs, outlineXs, outlineYs, -outerZ - 0.0015F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, 0.04F);
        }

        if (hitFlash > 0.0F) {
            // Full flash puts the pulse at 0.22 of the shape and zero flash at 1.0, so the ring
            // expands as the flash decays; hitFlash 0.5 gives 0.61.
            float pulseScale = Mth.m_14179_(1.0F - hitFlash, 0.22F, 1.0F);
            float[] pulseOuterXs = scale(showXs, pulseScale);
            float[] pulseOuterYs = scale(showYs, pulseScale);
            float[] pulseInnerXs = scale(showXs, Math.max(0.08F, pulseScale - 0.10F));
            float[] pulseInnerYs = scale(showYs, Math.max(0.08F, pulseScale - 0.10F));
            drawRing(glowConsumer, pose, pulseOuterXs, pulseOuterYs, pulseInnerXs, pulseInnerYs, outerZ + 0.003F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, pulseAlpha);
            drawRing(glowConsumer, pose, pulseOuterXs, pulseOuterYs, pulseInnerXs, pulseInnerYs, -outerZ - 0.003F, GLOW_RED, GLOW_GREEN, GLOW_BLUE, pulseAlpha * 0.72F);
        }

        // The pose is popped before the base call, so anything the base renderer adds is not
        // rotated.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Returning true means the shield is never skipped by frustum culling.
     */
    @Override
    public boolean m_5523_(TrionShieldEntity entity, Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    /**
     * Returns a new array, leaving the input untouched; showXs and showYs are scaled again and
     * again above and depend on this.
     */
    private float[] scale(float[] values, float scale) {
        float[] scaled = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = values[i] * scale;
        }
        return scaled;
    }

    /**
     * Fans six triangles from the origin to each edge; xs and ys must have equal length.
     */
    private void drawFace(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float z,
            float red, float green, float blue, float alpha) {
        for (int i = 0; i < xs.length; i++) {
            int next = (i + 1) % xs.length;
            vertex(consumer, pose, 0.0F, 0.0F, z, red, green, blue, alpha);
            vertex(consumer, pose, xs[i], ys[i], z, red, green, blue, alpha);
            vertex(consumer, pose, xs[next], ys[next], z, red, green, blue, alpha);
        }
    }

    /**
     * Each edge becomes two triangles between matching indices of the outer and inner outlines, so
     * all four arrays must have the same length.
     */
    private void drawRing(VertexConsumer consumer, Matrix4f pose, float[] outerXs, float[] outerYs, float[] innerXs, float[] innerYs,
            float z, float red, float green, float blue, float alpha) {
        for (int i = 0; i < outerXs.length; i++) {
            int next = (i + 1) % outerXs.length;
            vertex(consumer, pose, outerXs[i], outerYs[i], z, red, green, blue, alpha);
            vertex(consumer, pose, outerXs[next], outerYs[next], z, red, green, blue, alpha);
            vertex(consumer, pose, innerXs[next], innerYs[next], z, red, green, blue, alpha);
            vertex(consumer, pose, outerXs[i], outerYs[i], z, red, green, blue, alpha);
            vertex(consumer, pose, innerXs[next], innerYs[next], z, red, green, blue, alpha);
            vertex(consumer, pose, innerXs[i], innerYs[i], z, red, green, blue, alpha);
        }
    }

    /**
     * Same two-triangle-per-edge pattern as drawRing, but joining two outlines at different
     * depths.
     */
    private void drawBridge(VertexConsumer consumer, Matrix4f pose, float[] startXs, float[] startYs, float startZ,
            float[] endXs, float[] endYs, float endZ, float red, float green, float blue, float alpha) {
        for (int i = 0; i < startXs.length; i++) {
            int next = (i + 1) % startXs.length;
            vertex(consumer, pose, startXs[i], startYs[i], startZ, red, green, blue, alpha);
            vertex(consumer, pose, startXs[next], startYs[next], startZ, red, green, blue, alpha);
            vertex(consumer, pose, endXs[next], endYs[next], endZ, red, green, blue, alpha);
            vertex(consumer, pose, startXs[i], startYs[i], startZ, red, green, blue, alpha);
            vertex(consumer, pose, endXs[next], endYs[next], endZ, red, green, blue, alpha);
            vertex(consumer, pose, endXs[i], endYs[i], endZ, red, green, blue, alpha);
        }
    }

    private void drawSpokes(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float coreX, float coreY,
            float z, float red, float green, float blue, float alpha, float spokeWidth) {
        for (int i = 0; i < xs.length; i++) {
            drawLineQuad(consumer, pose, coreX, coreY, xs[i], ys[i], z, red, green, blue, alpha, spokeWidth);
        }
    }

    private void drawLineQuad(VertexConsumer consumer, Matrix4f pose, float startX, float startY, float endX, float endY,
            float z, float red, float green, float blue, float alpha, float width) {
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        // Segments shorter than 0.0001 are skipped to avoid dividing by a near-zero length.
        float length = Mth.m_14116_(deltaX * deltaX + deltaY * deltaY);
        if (length <= 0.0001F) {
            return;
        }

        // The direction turned 90 degrees and scaled by width, so the drawn line is twice width
        // across.
        float normalX = -deltaY / length * width;
        float normalY = deltaX / length * width;

        vertex(consumer, pose, startX + normalX, startY + normalY, z, red, green, blue, alpha);
        vertex(consumer, pose, endX + normalX, endY + normalY, z, red, green, blue, alpha);
        vertex(consumer, pose, endX - normalX, endY - normalY, z, red, green, blue, alpha);
        vertex(consumer, pose, startX + normalX, startY + normalY, z, red, green, blue, alpha);
        vertex(consumer, pose, endX - normalX, endY - normalY, z, red, green, blue, alpha);
        vertex(consumer, pose, startX - normalX, startY - normalY, z, red, green, blue, alpha);
    }

    /**
     * Writes only position and color and ends the vertex, so the consumer's vertex format must
     * take exactly those.
     */
    private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z,
            float red, float green, float blue, float alpha) {
        consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }

    /**
     * Extending RenderType gives access to its protected factory and state constants. FACE and
     * GLOW are built with identical settings (triangles, 256-byte buffer, sorted on upload) and
     * differ only in name, so faces and glow go into separate buffers.
     */
    private static final class ShieldRenderTypes extends RenderType {
        private static final RenderType FACE = m_173215_(
                "fightingstyles:trion_shield_face",
                DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.TRIANGLES,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173104_)
                        .m_110685_(f_110139_)
                        .m_110663_(f_110113_)
                        .m_110661_(f_110110_)
                        .m_110687_(f_110114_)
                        .m_110691_(false));

        private static final RenderType GLOW = m_173215_(
                "fightingstyles:trion_shield_glow",
                DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.TRIANGLES,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173104_)
                        .m_110685_(f_110139_)
                        .m_110663_(f_110113_)
                        .m_110661_(f_110110_)
                        .m_110687_(f_110114_)
                        .m_110691_(false));

        private ShieldRenderTypes(String name, com.mojang.blaze3d.vertex.VertexFormat format,
                VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }
    }
}
