/*
 * Draws client-side visuals for two trigger states: a texture overlay on the player model while
 * YumaTriggerHelper reports the suit active, and six translucent blades orbiting the local player
 * while ORGANON is the active trigger. The overlay methods are called with a model, pose stack and
 * buffer already set up, pick a slim or wide texture, and draw each listed model part even when it
 * is hidden. The orbit runs from the level render event at one stage. It moves the pose to the
 * player's interpolated position relative to the camera, emits blade geometry through drawBlade,
 * drawFace, drawQuad and vertex into one buffer, then flushes that buffer.
 */
package coms.fightingstyles.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.YumaTriggerHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Registered on the client-side event bus, which is why the handler is static.
 */
@Mod.EventBusSubscriber(modid = "fightingstyles", value = Dist.CLIENT)
public final class BlackTriggerClientEffects {
    private static final ResourceLocation YUMA_OVERLAY_WIDE = new ResourceLocation("fightingstyles", "textures/layers/yuma_black_trigger_overlay_wide.png");
    private static final ResourceLocation YUMA_OVERLAY_SLIM = new ResourceLocation("fightingstyles", "textures/layers/yuma_black_trigger_overlay_slim.png");
    /**
     * Six blades spaced 360 / 6 = 60 degrees apart around the orbit.
     */
    private static final int ORGANON_BLADE_COUNT = 6;

    private BlackTriggerClientEffects() {
    }

    public static boolean shouldRenderYumaOverlay(AbstractClientPlayer player) {
        // Null-safe; also false whenever player.m_20145_() is true.
        return player != null && !player.m_20145_() && YumaTriggerHelper.isSuitActive(player);
    }

    public static ResourceLocation getYumaOverlay(AbstractClientPlayer player) {
        // Comparing from the literal means a null model name falls back to the wide texture.
        return "slim".equals(player.m_108564_()) ? YUMA_OVERLAY_SLIM : YUMA_OVERLAY_WIDE;
    }

    public static void renderYumaPlayerOverlay(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model) {
        if (!shouldRenderYumaOverlay(player)) {
            return;
        }

        // One buffer for the chosen texture is shared by every part drawn below.
        VertexConsumer overlayBuffer = buffer.m_6299_(RenderType.m_110473_(getYumaOverlay(player)));
        // Ten parts are drawn with the same light and overlay values, each forced visible only for
        // its own draw.
        renderForcedPart(model.f_102810_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_102812_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_102811_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_102814_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_102813_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_103378_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_103374_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_103375_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_103376_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(model.f_103377_, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
    }

    public static void renderYumaHandOverlay(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player, ModelPart arm, ModelPart sleeve) {
        if (!shouldRenderYumaOverlay(player)) {
            return;
        }

        VertexConsumer overlayBuffer = buffer.m_6299_(RenderType.m_110473_(getYumaOverlay(player)));
        renderForcedPart(arm, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
        renderForcedPart(sleeve, poseStack, overlayBuffer, packedLight, OverlayTexture.f_118083_);
    }

    private static void renderForcedPart(ModelPart part, PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        // The previous flag is restored afterwards, so parts hidden for normal rendering stay
        // hidden once the overlay pass ends.
        boolean wasVisible = part.f_104207_;
        part.f_104207_ = true;
        part.m_104301_(poseStack, buffer, packedLight, packedOverlay);
        part.f_104207_ = wasVisible;
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderLevelStageEvent event) {
        // Every other stage of the event returns here, so the orbit is drawn once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Nothing is drawn without a loaded level and a local player.
        if (mc.f_91073_ == null || player == null) {
            return;
        }

        // The trigger must be on and ORGANON must be the active trigger; either failing skips
        // drawing.
        if (!TriggerLoadoutHelper.isTriggerOnActive(player) || !TriggerLoadoutHelper.isActiveTrigger(player, TriggerItem.Type.ORGANON)) {
            return;
        }

        float partialTick = mc.m_91296_();
        Vec3 cameraPos = event.getCamera().m_90583_();
        // Blends the previous and current position by partialTick; at 0.5 the result lies halfway
        // between the two ticks.
        double playerX = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
        double playerY = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
        double playerZ = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());

        poseStack.m_85836_();
        // The event's pose stack is camera-relative, so the camera position is subtracted to place
        // the orbit at the player.
        poseStack.m_85837_(playerX - cameraPos.f_82479_, playerY - cameraPos.f_82480_, playerZ - cameraPos.f_82481_);
        // The orbit centre drops to 1.15 blocks instead of 1.35 when player.m_6047_() is true.
        poseStack.m_85837_(0.0D, player.m_6047_() ? 1.15D : 1.35D, 0.0D);
        renderOrganonOrbit(poseStack, consumer, player, partialTick);
        poseStack.m_85849_();
        // Flushes this render type's batch immediately so the blades are submitted during this
        // stage.
        buffer.m_109912_(RenderType.m_110502_());
    }

    private static void renderOrganonOrbit(PoseStack poseStack, VertexConsumer consumer, Player player, float partialTick) {
        // Ticks plus the fraction into the current tick, giving smooth motion between ticks.
        float time = player.f_19797_ + partialTick;

        for (int index = 0; index < ORGANON_BLADE_COUNT; index++) {
            // Each blade advances 6 degrees per tick from a 60-degree offset: at time 10, blade 2
            // sits at 60 + 120 = 180 degrees.
            float orbitAngle = (time * 6.0F) + (index * (360.0F / ORGANON_BLADE_COUNT));
            double radians = Math.toRadians(orbitAngle);
            // The radius wobbles between 0.89 and 1.01 around a base of 0.95, with each blade out
            // of phase.
            double radius = 0.95D + (0.06D * Math.sin((time * 0.13F) + (index * 0.7D)));
            double orbitX = Math.cos(radians) * radius;
            double orbitZ = Math.sin(radians) * radius;
            // Even blades ride 0.18 above the centre and odd blades 0.12 below, each bobbing by up
            // to 0.1.
            double orbitY = (index % 2 == 0 ? 0.18D : -0.12D) + (Mth.m_14031_((time * 0.1F) + index) * 0.1D);

            poseStack.m_85836_();
            poseStack.m_85837_(orbitX, orbitY, orbitZ);
            // The yaw follows the orbit angle so each blade turns with its position; the next
            // rotation adds a tilt of up to 10 degrees each way.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-orbitAngle + 90.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(10.0F * Mth.m_14031_((time * 0.18F) + (index * 0.5F))));
            // A larger warm-tinted blade at 0.60 alpha, then a smaller white one at 0.38 alpha,
            // drawn in the same pose.
            drawBlade(consumer, poseStack.m_85850_().m_252922_(), 0.98F, 0.12F, 0.025F, 1.0F, 0.95F, 0.8F, 0.60F);
            drawBlade(consumer, poseStack.m_85850_().m_252922_(), 0.62F, 0.05F, 0.012F, 1.0F, 1.0F, 1.0F, 0.38F);
            poseStack.m_85849_();
        }
    }

    private static void drawBlade(VertexConsumer consumer, Matrix4f pose, float length, float halfWidth, float thickness, float red, float green, float blue, float alpha) {
        // Four diamond points: tip at 0.72 of length, sides at y 0.08, butt at -0.18 of length.
        // For length 0.98 that puts the tip at 0.7056 and the butt at -0.1764.
        float[] xs = new float[] { 0.0F, halfWidth, 0.0F, -halfWidth };
        float[] ys = new float[] { length * 0.72F, 0.08F, -length * 0.18F, 0.08F };

        drawFace(consumer, pose, xs, ys, thickness, red, green, blue, alpha);
        // The back face sits at the opposite depth with 55% of the front alpha.
        drawFace(consumer, pose, xs, ys, -thickness, red, green, blue, alpha * 0.55F);

        float handleHalfWidth = halfWidth * 0.35F;
        float[] handleXs = new float[] { -handleHalfWidth, handleHalfWidth, handleHalfWidth, -handleHalfWidth };
        // The handle runs from 0.20 to 0.48 of the length below the origin and is 35% of the
        // blade's width, with a tint and lower alpha.
        float[] handleYs = new float[] { -length * 0.20F, -length * 0.20F, -length * 0.48F, -length * 0.48F };
        drawQuad(consumer, pose, handleXs, handleYs, thickness * 0.65F, red * 0.78F, green * 0.85F, blue, alpha * 0.50F);
        drawQuad(consumer, pose, handleXs, handleYs, -thickness * 0.65F, red * 0.78F, green * 0.85F, blue, alpha * 0.30F);
    }

    private static void drawFace(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float z, float red, float green, float blue, float alpha) {
        for (int index = 0; index < xs.length; index++) {
            // The modulo wraps the last edge back to the first point, closing the outline.
            int next = (index + 1) % xs.length;
            // Each edge emits four vertices starting from the centre and repeating the edge's end
            // point, so output stays in groups of four like drawQuad.
            vertex(consumer, pose, 0.0F, 0.0F, z, red, green, blue, alpha);
            vertex(consumer, pose, xs[index], ys[index], z, red, green, blue, alpha);
            vertex(consumer, pose, xs[next], ys[next], z, red, green, blue, alpha);
            vertex(consumer, pose, xs[next], ys[next], z, red, green, blue, alpha);
        }
    }

    private static void drawQuad(VertexConsumer consumer, Matrix4f pose, float[] xs, float[] ys, float z, float red, float green, float blue, float alpha) {
        // Corners are emitted in array order, so callers must list them around the outline.
        vertex(consumer, pose, xs[0], ys[0], z, red, green, blue, alpha);
        vertex(consumer, pose, xs[1], ys[1], z, red, green, blue, alpha);
        vertex(consumer, pose, xs[2], ys[2], z, red, green, blue, alpha);
        vertex(consumer, pose, xs[3], ys[3], z, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float red, float green, float blue, float alpha) {
        // Each vertex carries only a position transformed by pose and a colour.
        consumer.m_252986_(pose, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
