/*
 * Tells the client to open the trigger holder screen. The message has no fields, so encoding
 * writes nothing and decoding just builds a new instance. The handler puts the work on the
 * client's main thread and marks the packet handled.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.client.TriggerHolderClientAccess;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class OpenTriggerHolderScreenPacket {

    public static void encode(OpenTriggerHolderScreenPacket msg, FriendlyByteBuf buf) {
    }

    public static OpenTriggerHolderScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenTriggerHolderScreenPacket();
    }

    public static void handle(OpenTriggerHolderScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(OpenTriggerHolderScreenPacket::handleClient);
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient() {
        // If this client field is null, the screen is not opened and the packet is dropped.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        TriggerHolderClientAccess.openScreen();
    }
}
