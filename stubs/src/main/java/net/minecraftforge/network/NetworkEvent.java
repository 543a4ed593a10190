// Stand-in for Forge's NetworkEvent: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Network events; its Context is what a message handler is given. */
public class NetworkEvent extends Event {
    /**
     * The context of one received message: its direction, the sending player (server-bound messages only),
     * enqueueWork (runs the work at once: delivery here is already on the game thread) and the handled flag.
     */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a server-bound message; null for client-bound ones. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            // A runnable that throws throws here, whereas Forge returns a future that fails.
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
