/*
 * Puts a tag of building data from the server into the local client player's persistent data.
 * Unlike the other sync packets, it keeps whatever tag it is given, null included, and only the
 * client handler checks for null.
 */
package coms.fightingstyles.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncBuildingDataPacket {
    private final CompoundTag data;
    
    public SyncBuildingDataPacket(CompoundTag data) {
        // No copy is taken and null is not replaced, so data can be null after decode.
        this.data = data;
    }
    
    public static void encode(SyncBuildingDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.data);
    }
    
    public static SyncBuildingDataPacket decode(FriendlyByteBuf buf) {
        return new SyncBuildingDataPacket(buf.m_130260_());
    }
    
    public static void handle(SyncBuildingDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            handleClient(msg);
        });
        ctx.get().setPacketHandled(true);
    }
    
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncBuildingDataPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // The tag is stored only when both the player and the data are present. A null tag leaves
        // the value already stored under the key as it was.
        if (player != null && msg.data != null) {
            // The packet's own tag object is stored directly under "shipwright_building".
            player.getPersistentData().m_128365_("shipwright_building", msg.data);
        }
    }
}
