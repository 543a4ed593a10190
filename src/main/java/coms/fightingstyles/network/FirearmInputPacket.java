/*
 * Turns the client's firearm button presses and releases into calls on the held firearm item, or
 * into changes of the aiming flag, on the server. A message carries only one Action, is decoded on
 * the server, and is handled later on the server's main thread through enqueueWork. The handler
 * first finds the sending player, then sends each action to its own helper. The helpers look up
 * the relevant stack each time the packet arrives, so what the player holds at that moment decides
 * what happens.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.items.triggers.FirearmItem;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

public class FirearmInputPacket {

    /**
     * The only payload; encode and decode pass it through the paired enum buffer calls, so client
     * and server must share the same Action constants.
     */
    private final Action action;

    public FirearmInputPacket(Action action) {
        this.action = action;
    }

    public static void encode(FirearmInputPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
    }

    public static FirearmInputPacket decode(FriendlyByteBuf buf) {
        return new FirearmInputPacket(buf.m_130066_(Action.class));
    }

    public static void handle(FirearmInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The sender is read inside the queued task, on the server thread; a null sender makes the
        // task do nothing.
        ctx.get().enqueueWork(() ->
                handleServer(msg, ctx.get().getSender())
        );
        ctx.get().setPacketHandled(true);
    }

    private static void handleServer(FirearmInputPacket msg, @Nullable ServerPlayer player) {
        if (player == null) {
            return;
        }

        switch (msg.action) {
            case PRIMARY_PRESS -> handlePrimaryPress(player);
            case PRIMARY_RELEASE -> handlePrimaryRelease(player);
            case ADS_PRESS -> handleAds(player, true);
            case ADS_RELEASE -> handleAds(player, false);
        }
    }

    private static void handlePrimaryPress(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        // The press goes to the firearm only if the stack from m_21205_ holds one; any other item
        // ignores the press.
        if (stack.m_41720_() instanceof FirearmItem firearmItem) {
            firearmItem.handlePrimaryPress(player, stack);
        }
    }

    private static void handlePrimaryRelease(ServerPlayer player) {
        // The release prefers the stack in activeStack and returns after handling it, so one
        // release never reaches two firearms.
        ItemStack activeStack = player.m_21211_();
        if (activeStack.m_41720_() instanceof FirearmItem activeFirearm) {
            activeFirearm.handlePrimaryRelease(player, activeStack);
            return;
        }

        // Fallback when activeStack is not a firearm: the stack in mainHand gets the release
        // instead.
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41720_() instanceof FirearmItem mainFirearm) {
            mainFirearm.handlePrimaryRelease(player, mainHand);
        }
    }

    private static void handleAds(ServerPlayer player, boolean active) {
        // A press while the m_21205_ stack is not a firearm clears the flag instead of setting it.
        // A release always clears it, whatever is held.
        if (active && !(player.m_21205_().m_41720_() instanceof FirearmItem)) {
            TriggerItem.setFirearmAdsActive(player, false);
            return;
        }

        TriggerItem.setFirearmAdsActive(player, active);
    }

    public enum Action {
        PRIMARY_PRESS,
        PRIMARY_RELEASE,
        ADS_PRESS,
        ADS_RELEASE
    }
}
