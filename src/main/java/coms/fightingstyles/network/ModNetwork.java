/*
 * Sets up the mod's single network channel, assigns each packet type its id, and gives the server
 * short helpers for sending state to one player. init must run before any message is sent, and
 * both sides must run it with the same order of registrations. Each registration gives Forge the
 * packet's encoder, decoder and handler, plus the one direction the packet travels. The send
 * helpers each build a packet from server-side data and address it only to the given player
 * through PacketDistributor.PLAYER.
 */
package coms.fightingstyles.network;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Sent by both sides and compared with equals, so a client and server whose strings differ at
     * all do not accept each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1.3.1-network2";

    /**
     * The two predicates check the version reported by the other side; both accept only an exact
     * match with PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("fightingstyles", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Each registration takes the current value, then raises it by one. The order below gives ids
     * 0 to 10: SyncBuildingDataPacket gets 0, FirearmInputPacket gets 7 and
     * PlayHeldWeaponAnimationPacket gets 10. Reordering or inserting a line in the middle changes
     * the ids of every later packet, so both sides must be built from the same code.
     */
    private static int packetId = 0;

    public static void init() {
        CHANNEL.registerMessage(packetId++, SyncBuildingDataPacket.class,
                SyncBuildingDataPacket::encode,
                SyncBuildingDataPacket::decode,
                SyncBuildingDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, SyncTrionDataPacket.class,
                SyncTrionDataPacket::encode,
                SyncTrionDataPacket::decode,
                SyncTrionDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, SyncTriggerHolderDataPacket.class,
                SyncTriggerHolderDataPacket::encode,
                SyncTriggerHolderDataPacket::decode,
                SyncTriggerHolderDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, SyncBorderProgressionDataPacket.class,
                SyncBorderProgressionDataPacket::encode,
                SyncBorderProgressionDataPacket::decode,
                SyncBorderProgressionDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, SyncSideEffectProfilePacket.class,
                SyncSideEffectProfilePacket::encode,
                SyncSideEffectProfilePacket::decode,
                SyncSideEffectProfilePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // One of only two client-to-server packets here, the other being FirearmInputPacket; all
        // the others are registered as server-to-client.
        CHANNEL.registerMessage(packetId++, TriggerHolderActionPacket.class,
                TriggerHolderActionPacket::encode,
                TriggerHolderActionPacket::decode,
                TriggerHolderActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++, OpenTriggerHolderScreenPacket.class,
                OpenTriggerHolderScreenPacket::encode,
                OpenTriggerHolderScreenPacket::decode,
                OpenTriggerHolderScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, FirearmInputPacket.class,
                FirearmInputPacket::encode,
                FirearmInputPacket::decode,
                FirearmInputPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++, PlayPlayerAnimationPacket.class,
                PlayPlayerAnimationPacket::encode,
                PlayPlayerAnimationPacket::decode,
                PlayPlayerAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, StopPlayerAnimationPacket.class,
                StopPlayerAnimationPacket::encode,
                StopPlayerAnimationPacket::decode,
                StopPlayerAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, PlayHeldWeaponAnimationPacket.class,
                PlayHeldWeaponAnimationPacket::encode,
                PlayHeldWeaponAnimationPacket::decode,
                PlayHeldWeaponAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sendBuildingDataToClient(ServerPlayer player, CompoundTag buildingData) {
        // Sends the caller's tag as it is; the packet's constructor makes no copy of it.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncBuildingDataPacket(buildingData));
    }

    /**
     * Both numbers travel in one packet, so the client gets the current and maximum values
     * together.
     */
    public static void sendTrionDataToClient(ServerPlayer player, int currentTrion, int maxTrion) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncTrionDataPacket(currentTrion, maxTrion));
    }

    public static void sendTriggerHolderDataToClient(ServerPlayer player, CompoundTag triggerHolderData) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncTriggerHolderDataPacket(triggerHolderData));
    }

    public static void sendBorderProgressionDataToClient(ServerPlayer player, CompoundTag progressionData) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncBorderProgressionDataPacket(progressionData));
    }

    public static void sendSideEffectProfileToClient(ServerPlayer player, CompoundTag sideEffectData) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncSideEffectProfilePacket(sideEffectData));
    }

    public static void sendOpenTriggerHolderScreenToClient(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenTriggerHolderScreenPacket());
    }

    /**
     * Wraps the hand, resource path and clip list in one packet; the packet's constructor takes
     * its own copy of the list.
     */
    public static void sendHeldWeaponAnimationToClient(
            ServerPlayer player,
            InteractionHand hand,
            String resourcePath,
            List<String> clipNames) {
        // An empty clip list sends nothing, so a client never receives a request that names no
        // clips.
        if (clipNames.isEmpty()) {
            return;
        }

        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PlayHeldWeaponAnimationPacket(hand, resourcePath, clipNames));
    }
}
