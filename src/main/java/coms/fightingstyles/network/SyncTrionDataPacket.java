/*
 * Sends a player's current and maximum Trion to the client as two ints, current first. The client
 * stores them in a compound with "Current" and "Max" keys under "fightingstylesTrionData" in its
 * persistent data, then passes the same pair to WorldTriggerStateBridge.syncTrion. handle queues
 * that work with enqueueWork and marks the packet handled.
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

public class SyncTrionDataPacket {

    private final int currentTrion;
    private final int maxTrion;

    public SyncTrionDataPacket(int currentTrion, int maxTrion) {
        this.currentTrion = currentTrion;
        this.maxTrion = maxTrion;
    }

    public static void encode(SyncTrionDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.currentTrion);
        buf.m_130130_(msg.maxTrion);
    }

    public static SyncTrionDataPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first int read becomes currentTrion and
        // the second maxTrion. That matches encode's write order, and reordering either side alone
        // would swap the values.
        return new SyncTrionDataPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SyncTrionDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncTrionDataPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // Without a local player the values are discarded rather than stored anywhere.
        if (player == null) {
            return;
        }

        // A new compound is built for each packet rather than editing one already in persistent
        // data.
        CompoundTag data = new CompoundTag();
        data.m_128405_("Current", msg.currentTrion);
        data.m_128405_("Max", msg.maxTrion);
        player.getPersistentData().m_128365_("fightingstylesTrionData", data);

        WorldTriggerStateBridge.syncTrion(player, msg.currentTrion, msg.maxTrion);
    }
}
