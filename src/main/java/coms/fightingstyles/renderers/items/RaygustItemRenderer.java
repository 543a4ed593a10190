/*
 * Draws a held trigger item as hand-built translucent geometry, choosing between a blade shape and
 * a hexagonal guard shape from the stack's visual mode. m_108829_ reads the mode and a time-based
 * pulse, positions the geometry for the display context through applyDisplayTransform, then hands
 * off to renderBlade or renderGuard. Those two build every piece from the shared primitives
 * drawFace, drawRing, drawBridge and drawQuad. All four end in vertex and emit four vertices per
 * primitive, carrying position and color only. The pulse only shifts alpha values, so shapes and
 * sizes stay fixed while brightness varies over time.
 */
package coms.fightingstyles.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class RaygustItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Width-to-height ratio of a regular hexagon with a point at the top (root 3 over 2).
     * renderGuard multiplies the half-height 0.64 by it to get a half-width of about 0.554, which
     * puts all six outer corners at the same distance from the origin.
     */
    private static final float HEX_WIDTH_RATIO = 0.8660254F;
    /**
     * Base blade color; drawBlade's edge walls scale this to 95% red and 90% blue.
     */
    private static final float BLADE_RED = 1.0F;
    private static final float BLADE_GREEN = 0.86F;
    private static final float BLADE_BLUE = 0.22F;
    /**
     * Lighter tint shared by the inner blade diamond and the enlarged glow shell in renderBlade.
     */
    private static final float BLADE_GLOW_RED = 1.0F;
    private static final float BLADE_GLOW_GREEN = 0.98F;
    private static final float BLADE_GLOW_BLUE = 0.68F;
    /**
     * Guard face color; renderGuard's edge color 0.324, 0.96, 0.4048 is this scaled by 0.9, 1 and
     * 0.92.
     */
    private static final float GUARD_RED = 0.36F;
    private static final float GUARD_GREEN = 0.96F;
    private static final float GUARD_BLUE = 0.44F;
    private static final float GUARD_GLOW_RED = 0.52F;
    private static final float GUARD_GLOW_GREEN = 1.0F;
    private static final float GUARD_GLOW_BLUE = 0.7F;

    public RaygustItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The mode is read from the stack itself, so stacks of the same item can look different;
        // any mode other than BLADE takes the guard branch below.
        TriggerItem.RaygustMode mode = TriggerItem.getRaygustVisualMode(stack);
        Minecraft minecraft = Minecraft.m_91087_();
        // When f_91073_ is null, only m_91296_() feeds time; otherwise the two are added, so the
        // pulse still moves when that field is absent.
        float time = minecraft.f_91073_ == null ? minecraft.m_91296_() : minecraft.f_91073_.m_46467_() + minecraft.m_91296_();
        // The factor 0.16 sets the wave speed. When the wave term lies in -1..1, the inner part
        // spans 0..1 and pulse spans 0.9..1.0, so every alpha formula below treats pulse - 0.9 as
        // a 0..0.1 offset.
        float pulse = 0.9F + 0.1F * (0.5F + 0.5F * Mth.m_14031_(time * 0.16F));
        // Paired with the call after the branch; the display transform and all shape drawing
        // happen between the two.
        poseStack.m_85836_();
        // The factors 1, -1, -1 are applied before the display transform, so every offset and
        // angle in applyDisplayTransform is expressed in the frame they produce.
        poseStack.m_85841_(1.0F, -1.0F, -1.0F);
        this.applyDisplayTransform(poseStack, displayContext, mode);
        if (mode == TriggerItem.RaygustMode.BLADE) {
            this.renderBlade(poseStack, buffer, pulse);
        } else {
            this.renderGuard(poseStack, buffer, pulse);
        }

        poseStack.m_85849_();
    }

    /**
     * Places the shape for one display context, and most contexts use different angles and sizes
     * for blade and guard. Left-hand contexts flip the sign of the sideways offset and of the
     * first two angles, so one set of numbers serves both hands.
     */
    private void applyDisplayTransform(PoseStack poseStack, ItemDisplayContext displayContext, TriggerItem.RaygustMode mode) {
        boolean leftHand = displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        // For example, a first-person blade moves by +0.05 and turns by -92 degrees in the right
        // hand, and by -0.05 and +92 degrees in the left.
        float hand = leftHand ? -1.0F : 1.0F;
        switch (displayContext) {
            case GUI:
                poseStack.m_252781_(Axis.f_252436_.m_252977_(mode == TriggerItem.RaygustMode.BLADE ? 225.0F : 205.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(mode == TriggerItem.RaygustMode.BLADE ? -24.0F : 12.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(mode == TriggerItem.RaygustMode.BLADE ? -18.0F : 10.0F));
                poseStack.m_85841_(mode == TriggerItem.RaygustMode.BLADE ? 0.96F : 0.88F, mode == TriggerItem.RaygustMode.BLADE ? 0.96F : 0.88F, mode == TriggerItem.RaygustMode.BLADE ? 0.96F : 0.88F);
                break;
            case GROUND:
                poseStack.m_252880_(0.0F, -0.18F, 0.0F);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(mode == TriggerItem.RaygustMode.BLADE ? 35.0F : 0.0F));
                poseStack.m_85841_(mode == TriggerItem.RaygustMode.BLADE ? 0.62F : 0.5F, mode == TriggerItem.RaygustMode.BLADE ? 0.62F : 0.5F, mode == TriggerItem.RaygustMode.BLADE ? 0.62F : 0.5F);
                break;
            case FIXED:
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85841_(mode == TriggerItem.RaygustMode.BLADE ? 0.9F : 0.82F, mode == TriggerItem.RaygustMode.BLADE ? 0.9F : 0.82F, mode == TriggerItem.RaygustMode.BLADE ? 0.9F : 0.82F);
                break;
            case HEAD:
                poseStack.m_252880_(0.0F, -0.12F, 0.0F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85841_(0.74F, 0.74F, 0.74F);
                break;
            case FIRST_PERSON_LEFT_HAND:
            case FIRST_PERSON_RIGHT_HAND:
                if (mode == TriggerItem.RaygustMode.BLADE) {
                    poseStack.m_252880_(hand * 0.05F, -0.08F, -0.18F);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-hand * 92.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(hand * 38.0F));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-10.0F));
                    poseStack.m_85841_(0.95F, 0.95F, 0.95F);
                } else {
                    poseStack.m_252880_(hand * 0.2F, 0.02F, -0.02F);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-hand * 20.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(hand * 88.0F));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(12.0F));
                    poseStack.m_85841_(0.92F, 0.92F, 0.92F);
                }
                break;
            case THIRD_PERSON_LEFT_HAND:
            case THIRD_PERSON_RIGHT_HAND:
                if (mode == TriggerItem.RaygustMode.BLADE) {
                    poseStack.m_252880_(hand * 0.05F, 0.12F, 0.0F);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-hand * 95.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(hand * 60.0F));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-8.0F));
                    poseStack.m_85841_(0.88F, 0.88F, 0.88F);
                } else {
                    poseStack.m_252880_(hand * 0.12F, 0.18F, 0.02F);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-hand * 35.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(hand * 88.0F));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(18.0F));
                    poseStack.m_85841_(0.84F, 0.84F, 0.84F);
                }
                break;
            // Any context not listed above gets only a uniform 0.9 size, with no offset or
            // rotation.
            default:
                poseStack.m_85841_(0.9F, 0.9F, 0.9F);
        }

    }

    /**
     * Draws the blade as follows: an outer diamond prism, a thinner brighter diamond inside it,
     * two rectangular bars under it, an enlarged faint diamond shell, and a small prism lower
     * down.
     */
    private void renderBlade(PoseStack poseStack, MultiBufferSource buffer, float pulse) {
        VertexConsumer faceConsumer = buffer.m_6299_(RenderType.m_110502_());
        VertexConsumer glowConsumer = buffer.m_6299_(RenderType.m_110502_());
        // With the 0..0.1 pulse offset this gives 0.58..0.70, and glowAlpha gives 0.16..0.26.
        float faceAlpha = 0.58F + (pulse - 0.9F) * 1.2F;
        float glowAlpha = 0.16F + (pulse - 0.9F) * 1.0F;
        // Length 0.98 puts the tip at y 0.764 and the tail at y -0.157, with half-width 0.17 and
        // faces 0.034 either side of z 0.
        this.drawBlade(faceConsumer, poseStack.m_85850_().m_252922_(), 0.98F, 0.17F, 0.034F, BLADE_RED, BLADE_GREEN, BLADE_BLUE, faceAlpha);
        // The narrower, thinner diamond has its faces inside the main one, at 58% of faceAlpha.
        this.drawBlade(faceConsumer, poseStack.m_85850_().m_252922_(), 0.8F, 0.085F, 0.018F, BLADE_GLOW_RED, BLADE_GLOW_GREEN, BLADE_GLOW_BLUE, faceAlpha * 0.58F);
        // Wide bar spanning x -0.22..0.22 and y -0.16..-0.08, across the diamond's tail at y
        // -0.157.
        this.drawRectPrism(faceConsumer, poseStack.m_85850_().m_252922_(), -0.22F, 0.22F, -0.16F, -0.08F, 0.03F, 0.94F, 0.78F, 0.24F, 0.54F);
        // Narrow bar from y -0.46 up to -0.15, meeting the wide bar.
        this.drawRectPrism(faceConsumer, poseStack.m_85850_().m_252922_(), -0.05F, 0.05F, -0.46F, -0.15F, 0.026F, 0.78F, 0.56F, 0.18F, 0.48F);
        poseStack.m_85836_();
        // The shell grows more along z (1.24) than in x and y (1.08), so it stands further off the
        // faces than off the outline; these factors reach only the shell, between the paired calls
        // around it.
        poseStack.m_85841_(1.08F, 1.08F, 1.24F);
        this.drawBlade(glowConsumer, poseStack.m_85850_().m_252922_(), 1.02F, 0.19F, 0.042F, BLADE_GLOW_RED, BLADE_GLOW_GREEN, BLADE_GLOW_BLUE, glowAlpha);
        poseStack.m_85849_();
        poseStack.m_85836_();
        // The offset places this 0.06 by 0.1 prism at y -0.41..-0.31, over the lower part of the
        // narrow bar, with depth 0.04 against the bars' 0.03 and 0.026.
        poseStack.m_252880_(0.0F, -0.36F, 0.0F);
        this.drawRectPrism(faceConsumer, poseStack.m_85850_().m_252922_(), -0.03F, 0.03F, -0.05F, 0.05F, 0.04F, 0.98F, 0.86F, 0.42F, 0.5F);
        poseStack.m_85849_();
    }

    /**
     * Draws the guard as follows: a hexagonal prism with glowing rings on both faces and a glowing
     * core, two thin bars behind it, and an enlarged outer ring.
     */
    private void renderGuard(PoseStack poseStack, MultiBufferSource buffer, float pulse) {
        VertexConsumer faceConsumer = buffer.m_6299_(RenderType.m_110502_());
        VertexConsumer glowConsumer = buffer.m_6299_(RenderType.m_110502_());
        float halfHeight = 0.64F;
        float halfWidth = 0.64F * HEX_WIDTH_RATIO;
        float thickness = 0.055F;
        // With the 0..0.1 pulse offset, faces run 0.34..0.43, edges 0.5..0.58 and glow 0.12..0.24.
        float faceAlpha = 0.34F + (pulse - 0.9F) * 0.9F;
        float edgeAlpha = 0.5F + (pulse - 0.9F) * 0.8F;
        float glowAlpha = 0.12F + (pulse - 0.9F) * 1.2F;
        // Corners run around the outline starting at the top point; the y values ±0.64 and ±0.32
        // with x ±0.554 form a regular hexagon.
        float[] outerXs = new float[]{0.0F, halfWidth, halfWidth, 0.0F, -halfWidth, -halfWidth};
        float[] outerYs = new float[]{halfHeight, halfHeight * 0.5F, -halfHeight * 0.5F, -halfHeight, -halfHeight * 0.5F, halfHeight * 0.5F};
        // Ring and core are the same hexagon shrunk to 78% and 40%. Index i therefore names the
        // same corner direction in every array, which drawRing relies on to keep its quads from
        // crossing.
        float[] ringXs = this.scale(outerXs, 0.78F);
        float[] ringYs = this.scale(outerYs, 0.78F);
        float[] coreXs = this.scale(outerXs, 0.4F);
        float[] coreYs = this.scale(outerYs, 0.4F);
        this.drawFace(faceConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, thickness, GUARD_RED, GUARD_GREEN, GUARD_BLUE, faceAlpha);
        this.drawFace(faceConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, -thickness, GUARD_RED, GUARD_GREEN, GUARD_BLUE, faceAlpha * 0.92F);
        // Edge walls join the front and back outlines, with the guard color scaled by 0.9, 1 and
        // 0.92.
        this.drawBridge(faceConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, thickness, outerXs, outerYs, -thickness, 0.324F, 0.96F, 0.4048F, edgeAlpha);
        // Each ring sits 0.002 beyond its face so the two do not share a plane. The band covers
        // the area from the outer edge in to the 78% outline, and the back ring uses 72% of
        // glowAlpha.
        this.drawRing(glowConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, ringXs, ringYs, thickness + 0.002F, GUARD_GLOW_RED, GUARD_GLOW_GREEN, GUARD_GLOW_BLUE, glowAlpha);
        this.drawRing(glowConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, ringXs, ringYs, -thickness - 0.002F, GUARD_GLOW_RED, GUARD_GLOW_GREEN, GUARD_GLOW_BLUE, glowAlpha * 0.72F);
        // The core lies 0.003 in front of the face, inside the ring's opening, at 35% of
        // glowAlpha.
        this.drawFace(glowConsumer, poseStack.m_85850_().m_252922_(), coreXs, coreYs, thickness + 0.003F, GUARD_GLOW_RED, GUARD_GLOW_GREEN, GUARD_GLOW_BLUE, glowAlpha * 0.35F);
        poseStack.m_85836_();
        // Vertical bar 0.1 wide and 0.48 tall centered at z -0.095, behind the back face at
        // -0.055.
        poseStack.m_252880_(0.0F, 0.0F, -0.095F);
        this.drawRectPrism(faceConsumer, poseStack.m_85850_().m_252922_(), -0.05F, 0.05F, -0.24F, 0.24F, 0.02F, 0.8F, 0.9F, 0.84F, 0.36F);
        poseStack.m_85849_();
        poseStack.m_85836_();
        // Horizontal bar 0.22 wide and 0.08 tall, further back at z -0.13.
        poseStack.m_252880_(0.0F, 0.0F, -0.13F);
        this.drawRectPrism(faceConsumer, poseStack.m_85850_().m_252922_(), -0.11F, 0.11F, -0.04F, 0.04F, 0.018F, 0.72F, 0.96F, 0.64F, 0.3F);
        poseStack.m_85849_();
        poseStack.m_85836_();
        // Halo ring 5% larger in x and y and 18% in z, set 0.004 beyond the front face before that
        // scaling.
        poseStack.m_85841_(1.05F, 1.05F, 1.18F);
        this.drawRing(glowConsumer, poseStack.m_85850_().m_252922_(), outerXs, outerYs, ringXs, ringYs, thickness + 0.004F, GUARD_GLOW_RED, GUARD_GLOW_GREEN, GUARD_GLOW_BLUE, glowAlpha * 0.72F);
        poseStack.m_85849_();
    }

    /**
     * Returns a new array of each value times scale and leaves the input as it was, so one outline
     * can be reused at several sizes.
     */
    private float[] scale(float[] values, float scale) {
        float[] scaled = new float[values.length];

        for(int index = 0; index < values.length; ++index) {
            scaled[index] = values[index] * scale;
        }

        return scaled;
    }

    /**
     * Diamond prism: tip at 78% of length and tail at -16% of length, while the side corners stay
     * at y 0.12 whatever the length. The back face is drawn at 60% alpha and the edges at 84%.
     */
    private void drawBlade(VertexConsumer consumer, Matrix4f pose, float length, float halfWidth, float thickness, float red, float green, float blue, float alpha) {
        float[] xs = new float[]{0.0F, halfWidth, 0.0F, -halfWidth};
        float[] ys = new float[]{length * 0.78F, 0.12F, -length * 0.16F, 0.12F};
        this.drawFace(consumer, pose, xs, ys, thickness, red, green, blue, alpha);
        this.drawFace(consumer, pose, xs, ys, -thickness, red, green, blue, alpha * 0.6F);
        this.drawBridge(consumer, pose, xs, ys, thickness, xs, ys, -thickness, red * 0.95F, green, blue * 0.9F, alpha * 0.84F);
    }

    /**
     * Box from minX..maxX by minY..maxY with faces at plus and minus halfDepth. Corners run
     * top-left, top-right, bottom-right, bottom-left, so drawQuad and drawBridge follow the same
     * outline.
     */
    private void drawRectPrism(VertexConsumer consumer, Matrix4f pose, float minX, float maxX, float minY, float maxY, float halfDepth, float red, float green, float blue, float alpha) {
        float[] xs = new float[]{minX, maxX, maxX, minX};
        float[] ys = new float[]{maxY, maxY, minY, minY};
        this.drawQuad(consumer, pose, xs, ys, halfDepth, red, green, blue, alpha);
        this.drawQuad(consumer, pose, xs, ys, -halfDepth, red, green, blue, alpha * 0.72F);
        this.drawBridge(consumer, pose, xs, ys, halfDepth, xs, ys, -halfDepth, red * 0.92F, green * 0.96F, blue, alpha * 0.88F);
    }

    /**
     * Fills a polygon as a fan around (0, 0, z). Each edge emits the center, its two corners and
     * the second corner again, so every four-vertex group is a triangle; a hexagon gives 6 groups
     * and 24 vertices. The fan covers the shape only when the origin lies inside it, as it does
     * for the diamonds and hexagons here.
     */
    private void drawFace(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float z, float red, float green, float blue, float alpha) {
        for(int index = 0; index < xs.length; ++index) {
            // Wraps the last corner back to index 0 to close the outline.
            int next = (index + 1) % xs.length;
            this.vertex(consumer, pose, 0.0F, 0.0F, z, red, green, blue, alpha);
            this.vertex(consumer, pose, xs[index], ys[index], z, red, green, blue, alpha);
            this.vertex(consumer, pose, xs[next], ys[next], z, red, green, blue, alpha);
            this.vertex(consumer, pose, xs[next], ys[next], z, red, green, blue, alpha);
        }

    }

    /**
     * Fills the band between two outlines at one depth, one quad per edge; the inner arrays need
     * at least as many entries as the outer ones.
     */
    private void drawRing(VertexConsumer consumer, Matrix4f pose, float[] outerXs, float[] outerYs, float[] innerXs, float[] innerYs, float z, float red, float green, float blue, float alpha) {
        for(int index = 0; index < outerXs.length; ++index) {
            int next = (index + 1) % outerXs.length;
            this.vertex(consumer, pose, outerXs[index], outerYs[index], z, red, green, blue, alpha);
            this.vertex(consumer, pose, outerXs[next], outerYs[next], z, red, green, blue, alpha);
            this.vertex(consumer, pose, innerXs[next], innerYs[next], z, red, green, blue, alpha);
            this.vertex(consumer, pose, innerXs[index], innerYs[index], z, red, green, blue, alpha);
        }

    }

    /**
     * Builds side walls between two outlines at different depths, one quad per edge from start[i]
     * and start[i+1] to end[i+1] and end[i]. Callers here pass the same outline for both ends,
     * giving straight walls.
     */
    private void drawBridge(VertexConsumer consumer, Matrix4f pose, float[] startXs, float[] startYs, float startZ, float[] endXs, float[] endYs, float endZ, float red, float green, float blue, float alpha) {
        for(int index = 0; index < startXs.length; ++index) {
            int next = (index + 1) % startXs.length;
            this.vertex(consumer, pose, startXs[index], startYs[index], startZ, red, green, blue, alpha);
            this.vertex(consumer, pose, startXs[next], startYs[next], startZ, red, green, blue, alpha);
            this.vertex(consumer, pose, endXs[next], endYs[next], endZ, red, green, blue, alpha);
            this.vertex(consumer, pose, endXs[index], endYs[index], endZ, red, green, blue, alpha);
        }

    }

    /**
     * Emits only the first four corners as one quad; arrays with fewer than four entries throw
     * ArrayIndexOutOfBoundsException.
     */
    private void drawQuad(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float z, float red, float green, float blue, float alpha) {
        this.vertex(consumer, pose, xs[0], ys[0], z, red, green, blue, alpha);
        this.vertex(consumer, pose, xs[1], ys[1], z, red, green, blue, alpha);
        this.vertex(consumer, pose, xs[2], ys[2], z, red, green, blue, alpha);
        this.vertex(consumer, pose, xs[3], ys[3], z, red, green, blue, alpha);
    }

    private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float red, float green, float blue, float alpha) {
        consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
