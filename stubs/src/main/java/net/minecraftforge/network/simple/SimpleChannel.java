// Stand-in for Forge's SimpleChannel: not the real class; only the members this mod calls.
package net.minecraftforge.network.simple;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel that delivers in-process, without any network: each message sent is encoded into a
 * FriendlyByteBuf (after its index byte), decoded into a new instance and given to its handler with a
 * NetworkEvent.Context, at once. Server-bound messages carry the local server player as sender (the host sets it
 * with setLocalServerPlayer); client-bound ones have no sender and reach the one local client (the handler runs
 * the client code). A message registered for one direction and sent the other way is dropped, as Forge does.
 * Every delivery (or drop) is recorded: getAllDelivered() gives them for all channels.
 */
public class SimpleChannel {
    /** One message that went through a channel. */
    public record Delivery(ResourceLocation channel, int index, String messageType, NetworkDirection direction,
                           String target, int bytes, boolean delivered, boolean handled, String note) {
        @Override
        public String toString() {
            return channel + " #" + index + " " + messageType + " " + direction + " -> " + target + " (" + bytes + " bytes"
                    + (delivered ? (handled ? ", handled" : ", not marked handled") : ", dropped: " + note) + ")";
        }
    }

    private record Registration<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, MSG> decoder,
                                     BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                                     Optional<NetworkDirection> direction) {
    }

    private static final List<Delivery> ALL_DELIVERED = new CopyOnWriteArrayList<>();
    private static Supplier<? extends ServerPlayer> localServerPlayer = () -> null;

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new LinkedHashMap<>();

    /**
     * The protocol version is not kept, whereas Forge checks it against the other side when
     * connecting.
     */
    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
    }

    /** Host: the server player of the local client (the sender of server-bound messages). */
    public static void setLocalServerPlayer(Supplier<? extends ServerPlayer> player) {
        localServerPlayer = player;
    }

    /** Host: every delivery of every channel, in order. */
    public static List<Delivery> getAllDelivered() {
        return Collections.unmodifiableList(ALL_DELIVERED);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                      Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index out of range: " + index);
        }
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " already used on channel " + name);
        }
        Registration<MSG> reg = new Registration<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, reg);
        byType.put(messageType, reg);
    }

    /** Sends the message to the target (client-bound targets, or PacketDistributor.SERVER). */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        NetworkDirection direction = target.getDirection();
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        Object arg = target.getArgument();
        ServerPlayer local = localServerPlayer.get();
        PacketDistributor<?> d = target.getDistributor();
        String missed = null;
        if (d == PacketDistributor.PLAYER && local != null && arg != local) {
            missed = "that player has no client here";
        } else if (d == PacketDistributor.TRACKING_ENTITY && arg instanceof ServerPlayer && (local == null || arg == local)) {
            // a player does not track itself, and the local player is the only player here
            missed = "the only client here is the entity's own";
        }
        if (missed != null) {
            record(registration(message), message, direction, target.toString(), 0, false, false, missed);
            return;
        }
        deliver(message, direction, null, target.toString());
    }

    /** Sends the message from the local client to the server. */
    public <MSG> void sendToServer(MSG message) {
        // The sender stays null until the host sets the local player, whereas in Forge a
        // server-bound message always has one.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localServerPlayer.get(), "server");
    }

    /** The registered message types, by index. */
    public Map<Integer, Class<?>> getMessageTypes() {
        Map<Integer, Class<?>> out = new LinkedHashMap<>();
        byIndex.forEach((i, r) -> out.put(i, r.type()));
        return out;
    }

    /** The deliveries of this channel, in order. */
    @SuppressWarnings("unchecked")
    private <MSG> Registration<MSG> registration(MSG message) {
        Registration<MSG> reg = (Registration<MSG>) byType.get(message.getClass());
        if (reg == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " for channel " + name);
        }
        return reg;
    }

    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender, String target) {
        Registration<MSG> reg = registration(message);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            buf.writeByte(reg.index());
            reg.encoder().accept(message, buf);
            int bytes = buf.readableBytes();
            if (reg.direction().isPresent() && reg.direction().get() != direction) {
                record(reg, message, direction, target, bytes, false, false,
                        "registered for " + reg.direction().get());
                return;
            }
            int index = buf.readUnsignedByte();
            Registration<?> receiving = byIndex.get(index);
            if (receiving != reg) {
                throw new IllegalStateException("Message index " + index + " does not match " + reg.type().getName());
            }
            MSG decoded = reg.decoder().apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            // A handler that throws throws back to the sender here and leaves no record, whereas
            // in Forge the sender never sees it.
            reg.handler().accept(decoded, () -> context);
            record(reg, message, direction, target, bytes, true, context.getPacketHandled(), "");
        } finally {
            buf.release();
        }
    }

    private void record(Registration<?> reg, Object message, NetworkDirection direction, String target, int bytes,
                        boolean wasDelivered, boolean handled, String note) {
        Delivery d = new Delivery(name, reg.index(), message.getClass().getSimpleName(), direction, target, bytes,
                wasDelivered, handled, note);
        ALL_DELIVERED.add(d);
    }
}
