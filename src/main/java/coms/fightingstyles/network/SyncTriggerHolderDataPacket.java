/*
 * Carries a trigger-holder NBT compound to the client, which stores it in the local player's
 * persistent data under "fightingstylesTriggerHolder" and passes it to
 * WorldTriggerStateBridge.syncLoadout. encode and decode move the tag through the buffer, and
 * handle queues the client work with enqueueWork before marking the packet handled.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.runtime.state.WorldTriggerStateBridge;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncTriggerHolderDataPacket {
    private final CompoundTag holderData;

    public SyncTriggerHolderDataPacket(CompoundTag holderData) {
        // A null argument becomes an empty compound, so encode never has a null tag to write.
        this.holderData = holderData == null ? new CompoundTag() : holderData.m_6426_();
    }

    public static void encode(SyncTriggerHolderDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.holderData);
    }

    public static SyncTriggerHolderDataPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // If the buffer yields null, an empty compound is used instead, so handleClient always
        // receives a non-null tag.
        return new SyncTriggerHolderDataPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncTriggerHolderDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncTriggerHolderDataPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // With no local player there is nowhere to store the data, so the packet is dropped.
        if (player == null) {
            return;
        }

        player.getPersistentData().m_128365_("fightingstylesTriggerHolder", msg.holderData.m_6426_());
        WorldTriggerStateBridge.syncLoadout(player, msg.holderData);
    }
}
