/*
 * Draws a flame beam as three nested, square, untextured tubes: a white core, a pale orange middle
 * and a wider translucent orange shell. The render override moves from the entity's interpolated
 * position to the beam's start point and turns by the entity's yaw and pitch. It then extrudes
 * each layer along local +Z for the beam length. Culling is disabled so the beam stays visible.
 */
package coms.fightingstyles.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.entities.FlameBeamEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class FlameBeamRenderer extends EntityRenderer<FlameBeamEntity> {
    /**
     * Half-width of the outer layer in blocks; the middle and core layers use 60% and 25% of it.
     */
    private static final float THICKNESS = 0.10f;

    public FlameBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returns null; the beam's vertices carry only position and colour.
     */
    @Override
    public ResourceLocation m_5478_(FlameBeamEntity entity) {
        return null;
    }

    @Override
    public void m_7392_(FlameBeamEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        Vec3 renderStart = entity.getRenderStart(partialTicks);
        double entityX = Mth.m_14139_(partialTicks, entity.f_19790_, entity.m_20185_());
        double entityY = Mth.m_14139_(partialTicks, entity.f_19791_, entity.m_20186_());
        double entityZ = Mth.m_14139_(partialTicks, entity.f_19792_, entity.m_20189_());
        // The pose stack starts at the entity's render position, so the offset to renderStart is
        // measured from the same interpolated coordinates.
        poseStack.m_85837_(renderStart.f_82479_ - entityX, renderStart.f_82480_ - entityY, renderStart.f_82481_ - entityZ);

        float yaw = entity.getRenderYaw(partialTicks);
        float pitch = entity.getRenderPitch(partialTicks);
        // These rotations turn local +Z, the extrusion axis, by the negated render yaw about Y and
        // the render pitch about X.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        float length = entity.getBeamLength();

        float red = 1.0f;
        float green = 0.301f;
        float blue = 0.0f;

        float scale = 1.0f;

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110502_());

        drawBeamLayer(poseStack, vertexConsumer, length, THICKNESS * 0.25f * scale, 1.0f, 1.0f, 1.0f, 1.0f);
        // The middle layer's colour is halfway between the beam colour and white, giving (1.0,
        // 0.6505, 0.5) at alpha 0.65.
        drawBeamLayer(poseStack, vertexConsumer, length, THICKNESS * 0.60f * scale, (red + 1.0f) / 2.0f, (green + 1.0f) / 2.0f, (blue + 1.0f) / 2.0f, 0.65f);
        drawBeamLayer(poseStack, vertexConsumer, length, THICKNESS * scale, red, green, blue, 0.30f);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public boolean m_5523_(FlameBeamEntity entity, net.minecraft.client.renderer.culling.Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    /**
     * Emits the four side faces of a box from z = 0 to z = length with the given half-width, each
     * as four vertices. No end caps are drawn, so the tube is open at both ends.
     */
    private void drawBeamLayer(PoseStack poseStack, VertexConsumer consumer, float length, float width, float r, float g, float b, float a) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        vertex(consumer, pose, -width, -width, 0.0f, r, g, b, a);
        vertex(consumer, pose, -width, width, 0.0f, r, g, b, a);
        vertex(consumer, pose, -width, width, length, r, g, b, a);
        vertex(consumer, pose, -width, -width, length, r, g, b, a);

        vertex(consumer, pose, -width, width, 0.0f, r, g, b, a);
        vertex(consumer, pose, width, width, 0.0f, r, g, b, a);
        vertex(consumer, pose, width, width, length, r, g, b, a);
        vertex(consumer, pose, -width, width, length, r, g, b, a);

        vertex(consumer, pose, width, width, 0.0f, r, g, b, a);
        vertex(consumer, pose, width, -width, 0.0f, r, g, b, a);
        vertex(consumer, pose, width, -width, length, r, g, b, a);
        vertex(consumer, pose, width, width, length, r, g, b, a);

        vertex(consumer, pose, width, -width, 0.0f, r, g, b, a);
        vertex(consumer, pose, -width, -width, 0.0f, r, g, b, a);
        vertex(consumer, pose, -width, -width, length, r, g, b, a);
        vertex(consumer, pose, width, -width, length, r, g, b, a);
    }

    private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float r, float g, float b, float a) {
        // Each vertex gets only a position and a colour before it is ended.
        consumer.m_252986_(pose, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }
}
