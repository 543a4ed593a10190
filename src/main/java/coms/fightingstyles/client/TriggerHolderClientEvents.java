/*
 * Turns client key state into firearm and trigger-holder packets at the end of every client tick,
 * and cancels attack and use key actions while the m_21205_ stack is a FirearmItem. Each tick
 * first drains the utility keys into screens or action packets, then compares the primary and aim
 * keys with the static flags kept from the previous tick. Packets go out only on edges, plus
 * repeated primary presses for automatic firearms. When f_91074_ or f_91073_ is null or f_91080_
 * is set, releaseHeldInputs sends any pending releases and clears that shared state.
 */
package coms.fightingstyles.client;

import coms.fightingstyles.items.triggers.FirearmItem;
import coms.fightingstyles.network.FirearmInputPacket;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.network.TriggerHolderActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TriggerHolderClientEvents {
    /**
     * True from the tick a PRIMARY_PRESS is sent until the button is released, the firearm changes
     * or inputs are reset.
     */
    private static boolean primaryHeld;
    /**
     * Captured from isAutomaticPrimary at press time; only automatic presses are ever closed with
     * a PRIMARY_RELEASE packet.
     */
    private static boolean primaryAutomatic;
    private static boolean adsHeld;
    /**
     * Firearm item seen on the previous tick, or null when no firearm was held; compared by
     * identity to detect switching.
     */
    private static Item lastHeldFirearm;

    private TriggerHolderClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both START and END phases, so filtering to END keeps this logic
        // to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft minecraft = Minecraft.m_91087_();

        // Runs before the guard below, so the open-holder and codex keys still work while f_91080_
        // is set.
        handleUtilityKeys(minecraft);

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null) {
            releaseHeldInputs();
            FirearmClientState.tick(false);
            return;
        }

        ItemStack heldStack = minecraft.f_91074_.m_21205_();
        FirearmItem item = heldStack.m_41720_() instanceof FirearmItem firearmItem ? firearmItem : null;
        // Non-null only for firearms, so switching to any non-firearm compares as null against
        // lastHeldFirearm.
        Item heldItem = item == null ? null : heldStack.m_41720_();

        // Switching away from the held firearm ends any ongoing primary input
        if (primaryHeld && lastHeldFirearm != heldItem) {
            // If the new item is also a firearm and the button is still down, the branch below
            // sees primaryHeld false and sends a fresh PRESS in this same tick.
            if (primaryAutomatic) {
                ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.PRIMARY_RELEASE));
            }
            primaryHeld = false;
            primaryAutomatic = false;
        }

        boolean primaryDown = item != null && minecraft.f_91066_.f_92096_.m_90857_();
        boolean adsDown = item != null && minecraft.f_91066_.f_92095_.m_90857_();

        // Example: aim held on ticks 1 to 3 sends ADS_PRESS on tick 1 and ADS_RELEASE on tick 4
        // only; putting the firearm away also counts as a release because adsDown becomes false.
        if (adsDown != adsHeld) {
            ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(
                    adsDown
                            ? FirearmInputPacket.Action.ADS_PRESS
                            : FirearmInputPacket.Action.ADS_RELEASE));
            adsHeld = adsDown;
        }

        if (primaryDown) {
            if (!primaryHeld) {
                ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.PRIMARY_PRESS));
                primaryHeld = true;
                primaryAutomatic = item != null && item.isAutomaticPrimary();
            } else if (primaryAutomatic && item != null && !minecraft.f_91074_.m_36335_().m_41519_(heldStack.m_41720_())) {
                ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.PRIMARY_PRESS));
            }
        } else if (primaryHeld) {
            if (primaryAutomatic) {
                ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.PRIMARY_RELEASE));
            }
            primaryHeld = false;
            primaryAutomatic = false;
        }

        // Stored after all checks so the next tick's switch test compares against this tick's
        // item.
        lastHeldFirearm = heldItem;

        // Receives false whenever no firearm is held, because adsDown requires one.
        FirearmClientState.tick(adsDown);
    }

    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) return;
        if (!(minecraft.f_91074_.m_21205_().m_41720_() instanceof FirearmItem)) return;

        // Both actions are cancelled with the swing turned off, so holding a firearm neither
        // swings the arm nor runs vanilla attack or use; firing goes only through the packets
        // above.
        if (event.isAttack() || event.isUseItem()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    private static void releaseHeldInputs() {
        // Packets are skipped when there is no f_91074_, but the flags and FirearmClientState are
        // still cleared either way.
        boolean connected = Minecraft.m_91087_().f_91074_ != null;
        if (connected && primaryHeld && primaryAutomatic) {
            ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.PRIMARY_RELEASE));
        }
        if (connected && adsHeld) {
            ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.ADS_RELEASE));
        }
        primaryHeld = false;
        primaryAutomatic = false;
        adsHeld = false;
        lastHeldFirearm = null;
        FirearmClientState.reset();
    }

    private static void handleUtilityKeys(Minecraft minecraft) {
        if (minecraft.f_91074_ == null) return;

        // Loops until m_90859_ returns false, so every queued press is handled, even several
        // within one tick.
        while (TriggerHolderKeyMappings.OPEN_HOLDER.m_90859_()) {
            TriggerHolderClientAccess.openScreen();
        }

        while (TriggerHolderKeyMappings.OPEN_SIDE_EFFECT_CODEX.m_90859_()) {
            SideEffectClientAccess.openCodex();
        }

        // The cycle and toggle keys are not drained while f_91080_ is set, unlike the two screen
        // keys above.
        if (minecraft.f_91080_ != null) return;
        while (TriggerHolderKeyMappings.CYCLE_MAIN.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.CYCLE_MAIN));
        }

        while (TriggerHolderKeyMappings.CYCLE_SUB.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.CYCLE_SUB));
        }

        while (TriggerHolderKeyMappings.TOGGLE_TRIGGER_ON.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.TOGGLE_TRIGGER_ON));
        }
    }
}
