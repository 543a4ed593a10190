// Stand-in for Forge's NetworkHooks: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

/** Forge's network helpers: the packet that spawns a mod entity on the client. */
public final class NetworkHooks {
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

    /** The spawn packet of a mod entity. */
    public static final class SpawnEntityPacket implements Packet<ClientGamePacketListener> {
        /**
         * Keeps neither argument, unlike Forge's packet, which carries both to the client.
         */
        SpawnEntityPacket(Entity entity, FriendlyByteBuf additionalData) {
        }
    }
}
