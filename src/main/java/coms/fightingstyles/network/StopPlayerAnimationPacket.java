/*
 * Asks the client to stop either one named animation or every animation on a player entity. The
 * entity id is always sent. The animation id is optional, and a boolean flag in front of it
 * records whether it is present. The client handler resolves the entity the same way as
 * PlayPlayerAnimationPacket and then calls stop or stopAll on its animation stack.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.client.animation.ClientAnimatedPlayer;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class StopPlayerAnimationPacket {

    private final int entityId;
    /**
     * May be null, which means stop every animation on the entity, not just one.
     */
    private final ResourceLocation animationId;

    public StopPlayerAnimationPacket(int entityId, ResourceLocation animationId) {
        this.entityId = entityId;
        this.animationId = animationId;
    }

    public static void encode(StopPlayerAnimationPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        // A true flag is followed by the id. For a null id only false is written, so decode reads
        // the id only after it sees true.
        buf.writeBoolean(msg.animationId != null);
        if (msg.animationId != null) {
            buf.m_130085_(msg.animationId);
        }
    }

    public static StopPlayerAnimationPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        // A false flag gives a null id again, keeping the stop-all meaning across the wire.
        ResourceLocation animationId = buf.readBoolean() ? buf.m_130281_() : null;
        return new StopPlayerAnimationPacket(entityId, animationId);
    }

    public static void handle(StopPlayerAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(StopPlayerAnimationPacket msg) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(msg.entityId);
        // Entities that are not animated client players, or ids not found on the client, are
        // ignored.
        if (!(entity instanceof AbstractClientPlayer clientPlayer) ||
                !(clientPlayer instanceof ClientAnimatedPlayer animatedPlayer)) {
            return;
        }

        if (msg.animationId == null) {
            animatedPlayer.fightingstyles$getAnimationStack().stopAll();
        } else {
            animatedPlayer.fightingstyles$getAnimationStack().stop(msg.animationId);
        }
    }
}
