// Stand-in for Forge's PacketDistributor: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Who a message sent with SimpleChannel#send goes to. In this single-player process every client-bound target
 * reaches the one local client.
 */
public class PacketDistributor<T> {
    /** One player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("player", NetworkDirection.PLAY_TO_CLIENT);
    /** The clients that track the entity. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("tracking_entity", NetworkDirection.PLAY_TO_CLIENT);

    private final String name;
    private final NetworkDirection direction;

    private PacketDistributor(String name, NetworkDirection direction) {
        this.name = name;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        // Calls the supplier now, whereas Forge calls it when the packet is sent.
        return new PacketTarget(this, input.get());
    }

    /** A resolved target: the distributor and its argument (the player or entity, or null). */
    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object argument;

        PacketTarget(PacketDistributor<?> distributor, Object argument) {
            this.distributor = distributor;
            this.argument = argument;
        }

        public NetworkDirection getDirection() {
            return distributor.direction;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        public Object getArgument() {
            return argument;
        }

        @Override
        public String toString() {
            return distributor.name + (argument == null ? "" : "(" + argument + ")");
        }
    }
}
