/*
 * Sends a trigger-holder request from the client to the server as an Action plus an optional slot
 * id and trigger id, and handleServer turns it into a TriggerLoadoutHelper call. The factory
 * methods build the common shapes: assign carries both ids, clear and setSelection carry only a
 * slot id, and simple carries neither. Each nullable string is written as a presence boolean
 * followed by the text, and decode reads the fields in encode's order. The assign, clear,
 * selection and cycle actions also record a swap metric through TrionHelper; toggle and bail-out
 * do not.
 */
package coms.fightingstyles.network;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

public class TriggerHolderActionPacket {
    private final Action action;
    private final @Nullable String slotId;
    private final @Nullable String triggerId;

    public TriggerHolderActionPacket(Action action, @Nullable String slotId, @Nullable String triggerId) {
        this.action = action;
        this.slotId = slotId;
        this.triggerId = triggerId;
    }

    public static TriggerHolderActionPacket assign(TriggerSlot slot, TriggerItem.Type type) {
        return new TriggerHolderActionPacket(Action.ASSIGN_SLOT, slot.getId(), type.getId());
    }

    public static TriggerHolderActionPacket clear(TriggerSlot slot) {
        return new TriggerHolderActionPacket(Action.CLEAR_SLOT, slot.getId(), null);
    }

    public static TriggerHolderActionPacket setSelection(TriggerSlot slot) {
        // The action comes from the slot: a main slot gives SET_MAIN_SELECTION and any other slot
        // gives SET_SUB_SELECTION. The server handles both the same way, so the choice only labels
        // the request.
        Action selectedAction = slot.isMain() ? Action.SET_MAIN_SELECTION : Action.SET_SUB_SELECTION;
        return new TriggerHolderActionPacket(selectedAction, slot.getId(), null);
    }

    public static TriggerHolderActionPacket simple(Action action) {
        return new TriggerHolderActionPacket(action, null, null);
    }

    public static void encode(TriggerHolderActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        writeNullableUtf(buf, msg.slotId);
        writeNullableUtf(buf, msg.triggerId);
    }

    public static TriggerHolderActionPacket decode(FriendlyByteBuf buf) {
        return new TriggerHolderActionPacket(
                buf.m_130066_(Action.class),
                readNullableUtf(buf),
                readNullableUtf(buf)
        );
    }

    public static void handle(TriggerHolderActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // getSender is called inside the queued task. A null sender makes handleServer return
        // without doing anything.
        ctx.get().enqueueWork(() -> handleServer(msg, ctx.get().getSender()));
        ctx.get().setPacketHandled(true);
    }

    private static void handleServer(TriggerHolderActionPacket msg, @Nullable ServerPlayer player) {
        if (player == null) {
            return;
        }

        switch (msg.action) {
            case ASSIGN_SLOT: {
                // A null id becomes an empty string so byId never receives null. If either lookup
                // returns null, the loadout is left unchanged and no metric is recorded.
                TriggerSlot slot = TriggerSlot.byId(msg.slotId == null ? "" : msg.slotId);
                TriggerItem.Type type = TriggerItem.Type.byId(msg.triggerId == null ? "" : msg.triggerId);
                if (slot != null && type != null) {
                    TriggerLoadoutHelper.assignTriggerToSlot(player, slot, type);
                    TrionHelper.recordTriggerSwapMetric(player);
                }
                break;
            }
            case CLEAR_SLOT: {
                TriggerSlot slot = TriggerSlot.byId(msg.slotId == null ? "" : msg.slotId);
                if (slot != null) {
                    TriggerLoadoutHelper.clearTriggerSlot(player, slot);
                    TrionHelper.recordTriggerSwapMetric(player);
                }
                break;
            }
            // Both selection actions share one case, so the slot id alone decides which slot
            // becomes selected.
            case SET_MAIN_SELECTION:
            case SET_SUB_SELECTION: {
                TriggerSlot slot = TriggerSlot.byId(msg.slotId == null ? "" : msg.slotId);
                if (slot != null) {
                    TriggerLoadoutHelper.setSelectedSlot(player, slot);
                    TrionHelper.recordTriggerSwapMetric(player);
                }
                break;
            }
            // No ids are read here, so packets built with simple are enough. The boolean is true
            // for CYCLE_MAIN and false for CYCLE_SUB.
            case CYCLE_MAIN:
                TriggerLoadoutHelper.cycleSelectedSlot(player, true);
                TrionHelper.recordTriggerSwapMetric(player);
                break;
            case CYCLE_SUB:
                TriggerLoadoutHelper.cycleSelectedSlot(player, false);
                TrionHelper.recordTriggerSwapMetric(player);
                break;
            case TOGGLE_TRIGGER_ON:
                TriggerLoadoutHelper.toggleTriggerOn(player);
                break;
            // Bail-out passes false as its second argument and, like toggle, records no swap
            // metric.
            case BAIL_OUT:
                TriggerLoadoutHelper.tryTriggerBailout(player, false);
                break;
        }
    }

    private static void writeNullableUtf(FriendlyByteBuf buf, @Nullable String value) {
        // For example, null writes only a false flag, while "x" writes true followed by the
        // string. This lets readNullableUtf tell an absent value from an empty one.
        buf.writeBoolean(value != null);
        if (value != null) {
            buf.m_130070_(value);
        }
    }

    private static @Nullable String readNullableUtf(FriendlyByteBuf buf) {
        return buf.readBoolean() ? buf.m_130277_() : null;
    }

    /**
     * Each constant has its own case in handleServer. A constant added without a case would be
     * decoded and then ignored, because the switch has no default.
     */
    public enum Action {
        ASSIGN_SLOT,
        CLEAR_SLOT,
        SET_MAIN_SELECTION,
        SET_SUB_SELECTION,
        CYCLE_MAIN,
        CYCLE_SUB,
        TOGGLE_TRIGGER_ON,
        BAIL_OUT
    }
}
