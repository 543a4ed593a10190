/*
 * Asks the client to play animation clips on the item held in one hand. The server gives a hand, a
 * resource path and a list of clip names. These go over the wire as the hand, then the path, then
 * a count, then each name, and are read back in the same order. On the client, main-thread work
 * passes them straight to StandaloneHeldWeaponAnimationRuntime.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.client.animation.StandaloneHeldWeaponAnimationRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class PlayHeldWeaponAnimationPacket {

    private final InteractionHand hand;
    private final String resourcePath;
    private final List<String> clipNames;

    public PlayHeldWeaponAnimationPacket(InteractionHand hand, String resourcePath, List<String> clipNames) {
        this.hand = hand;
        this.resourcePath = resourcePath;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list cannot
        // reach the packet. It throws on null elements.
        this.clipNames = List.copyOf(clipNames);
    }

    public static void encode(PlayHeldWeaponAnimationPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.hand);
        buf.m_130070_(msg.resourcePath);
        // The count is written before the names so decode knows how many strings to read. For
        // clips "a" and "b" the stream is the hand, the path, 2, "a", "b".
        buf.m_130130_(msg.clipNames.size());
        for (String clipName : msg.clipNames) {
            buf.m_130070_(clipName);
        }
    }

    public static PlayHeldWeaponAnimationPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.m_130066_(InteractionHand.class);
        String resourcePath = buf.m_130277_();
        int clipCount = buf.m_130242_();

        // The list is sized from the count just read. Reading must follow exactly the order that
        // encode writes.
        List<String> clipNames = new ArrayList<>(clipCount);
        for (int index = 0; index < clipCount; index++) {
            clipNames.add(buf.m_130277_());
        }

        return new PlayHeldWeaponAnimationPacket(hand, resourcePath, clipNames);
    }

    public static void handle(PlayHeldWeaponAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(PlayHeldWeaponAnimationPacket msg) {
        // With this client field null, the packet is dropped and the runtime is not called.
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }

        StandaloneHeldWeaponAnimationRuntime.play(msg.hand, msg.resourcePath, msg.clipNames);
    }
}
