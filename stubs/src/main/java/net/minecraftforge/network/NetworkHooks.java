// Stand-in for Forge's NetworkHooks: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

/** Forge's network helpers: the packet that spawns a mod entity on the client, and opening a menu with extra data. */
public final class NetworkHooks {
    private static FriendlyByteBuf lastScreenData;

    private NetworkHooks() {
    }

    /**
     * The packet that spawns the entity on a client: it carries the entity and, for an IEntityAdditionalSpawnData
     * entity, the extra data its writeSpawnData wrote (read back on the client copy with readSpawnData).
     */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        if (entity instanceof IEntityAdditionalSpawnData extra) {
            extra.writeSpawnData(data);
        }
        return new SpawnEntityPacket(entity, data);
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Opens the menu on the server player (its containerMenu, through openMenu) and keeps the extra data written
     * by extraDataWriter, for the client side to build its copy of the menu (getLastScreenData).
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(data);
        lastScreenData = data;
        player.m_5893_(containerSupplier);
    }

    /** Host (client side): a copy of the extra data of the last menu opened with openScreen, or null. */
    public static FriendlyByteBuf getLastScreenData() {
        return lastScreenData == null ? null : new FriendlyByteBuf(lastScreenData.copy());
    }

    /** The spawn packet of a mod entity. */
    public static final class SpawnEntityPacket implements Packet<ClientGamePacketListener> {
        private final Entity entity;
        private final FriendlyByteBuf additionalData;

        SpawnEntityPacket(Entity entity, FriendlyByteBuf additionalData) {
            this.entity = entity;
            this.additionalData = additionalData;
        }

        /** The (server) entity spawned. */
        public Entity getEntity() {
            return entity;
        }

        /** A copy of the extra spawn data, for readSpawnData on the client's copy. */
        public FriendlyByteBuf getAdditionalData() {
            return new FriendlyByteBuf(additionalData.copy());
        }

        /** write */
        @Override
        public void m_5779_(FriendlyByteBuf buf) {
            buf.writeBytes(additionalData.copy());
        }
    }
}
