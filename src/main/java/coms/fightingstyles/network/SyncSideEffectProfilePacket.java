/*
 * Sends the server's side-effect profile tag to the client and applies it to the local player
 * through TrionHelper. The constructor and decode both replace a null tag with an empty one, so
 * the handler always gets a tag. The work runs on the client main thread.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.api.TrionHelper;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncSideEffectProfilePacket {

    private final CompoundTag profileTag;

    public SyncSideEffectProfilePacket(CompoundTag profileTag) {
        // For non-null input, the packet keeps the result of m_6426_ and not the caller's tag.
        this.profileTag = profileTag == null ? new CompoundTag() : profileTag.m_6426_();
    }

    public static void encode(SyncSideEffectProfilePacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.profileTag);
    }

    public static SyncSideEffectProfilePacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // A null read from the buffer becomes an empty tag, so applyClientSideEffectProfile is
        // called with an empty profile instead of null.
        return new SyncSideEffectProfilePacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncSideEffectProfilePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncSideEffectProfilePacket msg) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        // With no local player, the profile is dropped and nothing is applied.
        if (player == null) {
            return;
        }

        TrionHelper.applyClientSideEffectProfile(player, msg.profileTag);
    }
}
