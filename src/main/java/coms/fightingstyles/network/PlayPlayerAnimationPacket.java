/*
 * Asks the client to start a procedural animation on a player entity for a set number of ticks.
 * The packet holds an entity id, an animation id and a duration, written and read in that order.
 * On the client main thread the handler finds the entity and confirms it is an animated client
 * player. It then looks up the animation in PlayerAnimationRegistry and plays it on that player's
 * animation stack. If the world, the entity or the animation is missing, it stops quietly.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.client.animation.ClientAnimatedPlayer;
import coms.fightingstyles.client.animation.PlayerAnimationBootstrap;
import coms.fightingstyles.client.animation.PlayerAnimationRegistry;
import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class PlayPlayerAnimationPacket {

    private final int entityId;
    private final ResourceLocation animationId;
    private final int durationTicks;

    public PlayPlayerAnimationPacket(int entityId, ResourceLocation animationId, int durationTicks) {
        this.entityId = entityId;
        this.animationId = animationId;
        this.durationTicks = durationTicks;
    }

    public static void encode(PlayPlayerAnimationPacket msg, FriendlyByteBuf buf) {
        // The two int fields are written with the same call, and decode reads them back in the
        // same order: id, then location, then duration.
        buf.m_130130_(msg.entityId);
        buf.m_130085_(msg.animationId);
        buf.m_130130_(msg.durationTicks);
    }

    public static PlayPlayerAnimationPacket decode(FriendlyByteBuf buf) {
        return new PlayPlayerAnimationPacket(buf.m_130242_(), buf.m_130281_(), buf.m_130242_());
    }

    public static void handle(PlayPlayerAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(PlayPlayerAnimationPacket msg) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        // Called for every packet, before the registry lookup below.
        PlayerAnimationBootstrap.init();

        // An id that matches no entity on this client, such as a player out of range, ends up here
        // as a non-player and is dropped.
        Entity entity = minecraft.f_91073_.m_6815_(msg.entityId);
        // Both checks must pass: the entity must be an AbstractClientPlayer and must also
        // implement ClientAnimatedPlayer, which gives access to the animation stack.
        if (!(entity instanceof AbstractClientPlayer clientPlayer) ||
                !(clientPlayer instanceof ClientAnimatedPlayer animatedPlayer)) {
            return;
        }

        ProceduralPlayerAnimation animation = PlayerAnimationRegistry.get(msg.animationId);
        // An animation id the client registry does not know is ignored instead of failing.
        if (animation == null) {
            return;
        }

        // The id is passed with the animation, so a later StopPlayerAnimationPacket can name the
        // same id to stop it.
        animatedPlayer.fightingstyles$getAnimationStack().play(msg.animationId, animation, msg.durationTicks);
    }
}
