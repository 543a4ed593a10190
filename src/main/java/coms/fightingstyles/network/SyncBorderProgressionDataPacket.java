/*
 * Copies the server's border progression tag onto the local client player. The constructor and
 * decode both turn a null tag into an empty one, so the handler never receives null. On the client
 * main thread the handler saves a copy under a fixed key in the player's persistent data. It then
 * passes the packet's own tag to WorldTriggerStateBridge.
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

public class SyncBorderProgressionDataPacket {
    private final CompoundTag progressionData;

    public SyncBorderProgressionDataPacket(CompoundTag progressionData) {
        // Null input becomes an empty tag. Otherwise the packet keeps the result of m_6426_ rather
        // than the caller's reference.
        this.progressionData = progressionData == null ? new CompoundTag() : progressionData.m_6426_();
    }

    public static void encode(SyncBorderProgressionDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.progressionData);
    }

    public static SyncBorderProgressionDataPacket decode(FriendlyByteBuf buf) {
        CompoundTag progressionData = buf.m_130260_();
        return new SyncBorderProgressionDataPacket(progressionData == null ? new CompoundTag() : progressionData);
    }

    public static void handle(SyncBorderProgressionDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncBorderProgressionDataPacket msg) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        // The stored tag is again taken through m_6426_, while WorldTriggerStateBridge gets the
        // packet's own tag on the next line.
        player.getPersistentData().m_128365_("fightingstylesBorderProgression", msg.progressionData.m_6426_());
        WorldTriggerStateBridge.syncProgression(player, msg.progressionData);
    }
}
