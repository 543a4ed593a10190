/*
 * Lets the player view and change their trigger loadout through a row of main and sub slot
 * buttons, a set of control buttons, and a paged grid of twelve buttons for the trigger types the
 * player may assign. The screen itself keeps only the chosen slot and the trigger page shown.
 * Every change to the loadout is sent to the server as a TriggerHolderActionPacket. Labels and
 * enabled states are then re-read from WorldTriggerRuntimeAccess and TriggerLoadoutHelper in
 * refreshFromState, which runs on build, on page changes and from the recurring update override,
 * so the screen follows whatever the server applies. Rendering adds slot borders, item icons and
 * the active and composite trigger lines on top of the buttons.
 */
package coms.fightingstyles.client.gui;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.client.SideEffectClientAccess;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.network.TriggerHolderActionPacket;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class TriggerHolderScreen extends Screen {
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 306;
    private static final int SLOT_BUTTON_WIDTH = 74;
    private static final int SLOT_BUTTON_HEIGHT = 22;
    private static final int TRIGGER_BUTTON_WIDTH = 102;
    private static final int TRIGGER_BUTTON_HEIGHT = 20;
    private static final int PAGE_SIZE = 12;

    private final List<Button> slotButtons = new ArrayList<>();
    private final List<Button> triggerButtons = new ArrayList<>();

    /**
     * Kept across rebuilds, because setup fills it only while it is null; a slot click sets it
     * locally before the server has answered.
     */
    @Nullable
    private TriggerSlot selectedSlot;
    /**
     * Can be pushed past the last page by the next-page action; refreshFromState clamps it back
     * into range.
     */
    private int triggerPage;
    /**
     * Stored so refreshFromState can relabel and enable these controls; they are set in
     * addControlButtons, which must run before the first refresh.
     */
    private Button previousPageButton;
    private Button nextPageButton;
    private Button clearSlotButton;
    private Button triggerOnButton;
    private Button bailoutButton;

    public TriggerHolderScreen() {
        super(Component.m_237115_("screen.fightingstyles.trigger_holder"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        slotButtons.clear();
        triggerButtons.clear();
        // Starts from the server-side selected main slot, falling back to MAIN_1 when there is no
        // player or no slot is selected.
        if (selectedSlot == null) {
            Player player = this.getPlayer();
            selectedSlot = player == null ? TriggerSlot.MAIN_1 : WorldTriggerRuntimeAccess.getSelectedSlot(player, true);
            if (selectedSlot == null) {
                selectedSlot = TriggerSlot.MAIN_1;
            }
        }

        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;

        // The order matters: refreshFromState dereferences the control button fields and indexes
        // slotButtons in TriggerSlot.ORDERED order, so every button must exist before it runs.
        addSlotButtons(left, top);
        addControlButtons(left, top);
        addTriggerButtons(left, top);
        refreshFromState();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Refreshing here picks up loadout changes after the server handles a sent packet, since
        // button clicks do not update the labels themselves.
        refreshFromState();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        graphics.m_280024_(left - 6, top - 6, left + PANEL_WIDTH + 6, top + PANEL_HEIGHT + 6, 0xE0141A23, 0xF01D2834);
        graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xCC0A1218);
        // The panel fill comes before the superclass call so the buttons are drawn over it.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 8, 0xE8FCFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.fightingstyles.trigger_holder.instructions"), left + 12, top + 24, 0x8CCDD6);
        graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.trigger_holder.selected_slot", this.getSelectedSlotName()), left + 12, top + 124, 0xBFF5FF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.fightingstyles.trigger_holder.assignable"), left + 12, top + 144, 0xD6EEF4);

        Player player = this.getPlayer();
        if (player != null) {
            // Either value may be null, and formatTriggerName then shows the "none" text.
            TriggerItem.Type activeMain = WorldTriggerRuntimeAccess.getActiveTrigger(player, true);
            TriggerItem.Type activeSub = WorldTriggerRuntimeAccess.getActiveTrigger(player, false);
            graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.trigger_holder.active_main", this.formatTriggerName(activeMain)), left + 12, top + 92, 0xAEE8FF);
            graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.trigger_holder.active_sub", this.formatTriggerName(activeSub)), left + 172, top + 92, 0xAEE8FF);

            Set<TriggerItem.Type> composites = WorldTriggerRuntimeAccess.getDerivedCompositeTriggers(player);
            if (!composites.isEmpty()) {
                // Joins the shortened names with commas, so two composites appear as "A, B".
                String compositeList = composites.stream()
                        .map(this::formatTriggerName)
                        .reduce((first, second) -> first + ", " + second)
                        .orElse("");
                graphics.m_280430_(this.f_96547_,
                        Component.m_237110_("screen.fightingstyles.trigger_holder.composite", compositeList),
                        left + 12,
                        top + 108,
                        0xFFD58A);
            }

            renderSlotButtonDecorations(graphics, player, activeMain, activeSub);
            renderTriggerButtonIcons(graphics, player);
        }

    }

    /**
     * Each slot's column comes from its index and its row from whether it is a main slot; column 2
     * gives x = left + 12 + 2 * (74 + 8) = left + 176.
     */
    private void addSlotButtons(int left, int top) {
        int horizontalGap = 8;
        int mainY = top + 44;
        int subY = top + 68;
        for (TriggerSlot slot : TriggerSlot.ORDERED) {
            int column = slot.getIndex();
            int x = left + 12 + column * (SLOT_BUTTON_WIDTH + horizontalGap);
            int y = slot.isMain() ? mainY : subY;
            // Sets the local selection immediately for the highlight and tells the server; the
            // button labels catch up on the next refresh.
            Button button = Button.m_253074_(Component.m_237119_(), ignored -> {
                        selectedSlot = slot;
                        ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.setSelection(slot));
                    })
                    .m_252987_(x, y, SLOT_BUTTON_WIDTH, SLOT_BUTTON_HEIGHT)
                    .m_253136_();
            slotButtons.add(button);
            this.m_142416_(button);
        }
    }

    private void addControlButtons(int left, int top) {
        // The label stays empty here; refreshFromState fills it with the on or off text.
        triggerOnButton = this.m_142416_(Button.m_253074_(Component.m_237119_(), ignored ->
                        ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.TOGGLE_TRIGGER_ON)))
                .m_252987_(left + 12, top + 168, 106, 20)
                .m_253136_());
        bailoutButton = this.m_142416_(Button.m_253074_(Component.m_237115_("button.fightingstyles.bail_out"), ignored ->
                        ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.BAIL_OUT)))
                .m_252987_(left + 124, top + 168, 106, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("button.fightingstyles.cycle_main"), ignored -> {
            ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.CYCLE_MAIN));
        }).m_252987_(left + 236, top + 168, 92, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("button.fightingstyles.cycle_sub"), ignored -> {
            ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.simple(TriggerHolderActionPacket.Action.CYCLE_SUB));
        }).m_252987_(left + 236, top + 192, 92, 20).m_253136_());

        clearSlotButton = this.m_142416_(Button.m_253074_(Component.m_237115_("button.fightingstyles.clear_slot"), ignored -> {
            // Sends nothing when no slot is chosen; the button is also disabled in that case by
            // refreshFromState.
            if (selectedSlot != null) {
                ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.clear(selectedSlot));
            }
        }).m_252987_(left + 124, top + 192, 106, 20).m_253136_());

        previousPageButton = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), ignored -> {
            triggerPage = Math.max(0, triggerPage - 1);
            refreshFromState();
        }).m_252987_(left + 12, top + 192, 24, 20).m_253136_());

        nextPageButton = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), ignored -> {
            // Not bounded here; the refresh right after this clamps triggerPage to the last page.
            triggerPage++;
            refreshFromState();
        }).m_252987_(left + 40, top + 192, 24, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("button.fightingstyles.side_effect_codex"), ignored ->
                SideEffectClientAccess.openCodex()
        ).m_252987_(left + 68, top + 192, 50, 20).m_253136_());
    }

    private void addTriggerButtons(int left, int top) {
        int startY = top + 212;
        // Three columns 107 pixels apart, with rows 22 pixels apart; index 7 gives row 2 and
        // column 1, so the button is at left + 119, top + 256.
        int[] columns = {left + 12, left + 119, left + 226};
        for (int index = 0; index < PAGE_SIZE; index++) {
            int row = index / 3;
            int column = index % 3;
            int buttonIndex = index;
            // Captures only the grid position; assignVisibleTrigger combines it with the page
            // current at click time.
            Button button = Button.m_253074_(Component.m_237119_(), ignored -> assignVisibleTrigger(buttonIndex))
                    .m_252987_(columns[column], startY + row * 22, TRIGGER_BUTTON_WIDTH, TRIGGER_BUTTON_HEIGHT)
                    .m_253136_();
            triggerButtons.add(button);
            this.m_142416_(button);
        }
    }

    private void refreshFromState() {
        Player player = this.getPlayer();
        // Without a local player nothing is updated, and the buttons keep their previous labels
        // and states.
        if (player == null) {
            return;
        }

        if (selectedSlot == null) {
            selectedSlot = TriggerSlot.MAIN_1;
        }

        TriggerSlot activeMain = WorldTriggerRuntimeAccess.getSelectedSlot(player, true);
        TriggerSlot activeSub = WorldTriggerRuntimeAccess.getSelectedSlot(player, false);
        for (int index = 0; index < TriggerSlot.ORDERED.size(); index++) {
            TriggerSlot slot = TriggerSlot.ORDERED.get(index);
            // Slot labels read M1, M2… or S1, S2…, taken from the zero-based index plus one.
            String label = slot.isMain() ? "M" + (slot.getIndex() + 1) : "S" + (slot.getIndex() + 1);
            // The chosen slot's ">" mark takes precedence over the "*" that marks an active main
            // or sub slot.
            if (slot == selectedSlot) {
                label = ">" + label;
            } else if (slot == activeMain || slot == activeSub) {
                label = "*" + label;
            }
            // slotButtons was filled in the same TriggerSlot.ORDERED order, so position index here
            // is the same slot.
            slotButtons.get(index).m_93666_(Component.m_237113_(label));
        }

        List<TriggerItem.Type> available = TriggerLoadoutHelper.getAssignableTriggerTypes(player);
        // With 13 assignable types, (13 - 1) / 12 = 1, giving pages 0 and 1; with none, the result
        // is 0.
        int maxPage = Math.max(0, (available.size() - 1) / PAGE_SIZE);
        // The clamp also pulls the page back if the assignable list has shrunk since the last
        // refresh.
        triggerPage = Mth.m_14045_(triggerPage, 0, maxPage);
        for (int index = 0; index < triggerButtons.size(); index++) {
            int absoluteIndex = triggerPage * PAGE_SIZE + index;
            Button button = triggerButtons.get(index);
            if (absoluteIndex >= available.size()) {
                button.f_93624_ = false;
                button.f_93623_ = false;
                continue;
            }

            TriggerItem.Type type = available.get(absoluteIndex);
            button.f_93624_ = true;
            // Visible entries are clickable only while a slot is chosen.
            button.f_93623_ = selectedSlot != null;
            button.m_93666_(Component.m_237113_(formatTriggerName(type)));
        }

        previousPageButton.f_93623_ = triggerPage > 0;
        nextPageButton.f_93623_ = triggerPage < maxPage;
        // Clearing is offered only when the chosen slot currently holds a trigger.
        clearSlotButton.f_93623_ = selectedSlot != null && WorldTriggerRuntimeAccess.getAssignedTrigger(player, selectedSlot) != null;

        triggerOnButton.m_93666_(Component.m_237115_(
                WorldTriggerRuntimeAccess.isTriggerOn(player)
                        ? "button.fightingstyles.trigger_on.active"
                        : "button.fightingstyles.trigger_on.inactive"
        ));

        int bailoutCooldown = TriggerLoadoutHelper.getBailoutCooldownSeconds(player);
        bailoutButton.m_93666_(bailoutCooldown > 0
                ? Component.m_237110_("button.fightingstyles.bail_out_cooldown", bailoutCooldown)
                : Component.m_237115_("button.fightingstyles.bail_out"));
        // Bail-out is enabled only while the trigger is on and the cooldown has run out; during
        // cooldown the label shows the remaining seconds.
        bailoutButton.f_93623_ = WorldTriggerRuntimeAccess.isTriggerOn(player) && bailoutCooldown <= 0;
    }

    private void assignVisibleTrigger(int buttonIndex) {
        Player player = this.getPlayer();
        if (player == null || selectedSlot == null) {
            return;
        }

        // Re-fetches the list and uses the same page arithmetic as refreshFromState to turn the
        // grid position into a type.
        List<TriggerItem.Type> available = TriggerLoadoutHelper.getAssignableTriggerTypes(player);
        int absoluteIndex = triggerPage * PAGE_SIZE + buttonIndex;
        if (absoluteIndex < 0 || absoluteIndex >= available.size()) {
            return;
        }

        ModNetwork.CHANNEL.sendToServer(TriggerHolderActionPacket.assign(selectedSlot, available.get(absoluteIndex)));
    }

    private String getSelectedSlotName() {
        return selectedSlot == null ? Component.m_237115_("screen.fightingstyles.trigger_holder.none").getString() : selectedSlot.getDisplayName().getString();
    }

    private void renderSlotButtonDecorations(GuiGraphics graphics, Player player, @Nullable TriggerItem.Type activeMain, @Nullable TriggerItem.Type activeSub) {
        TriggerSlot mainSlot = WorldTriggerRuntimeAccess.getSelectedSlot(player, true);
        TriggerSlot subSlot = WorldTriggerRuntimeAccess.getSelectedSlot(player, false);
        for (int index = 0; index < slotButtons.size(); index++) {
            Button button = slotButtons.get(index);
            TriggerSlot slot = TriggerSlot.ORDERED.get(index);
            TriggerItem.Type type = WorldTriggerRuntimeAccess.getAssignedTrigger(player, slot);
            // Border colour precedence: the chosen slot gets cyan, otherwise an active main or sub
            // slot gets gold, and any other slot gets a dim grey.
            int borderColor = slot == selectedSlot
                    ? 0xFF7BFFF2
                    : slot == mainSlot || slot == subSlot ? 0xFFFFD58A : 0x883B4D57;
            // The rectangle extends one pixel past each button edge.
            graphics.m_280509_(button.m_252754_() - 1, button.m_252907_() - 1, button.m_252754_() + SLOT_BUTTON_WIDTH + 1, button.m_252907_() + SLOT_BUTTON_HEIGHT + 1, borderColor);
            if (type != null) {
                graphics.m_280480_(new ItemStack(ModItems.getTriggerItem(type)), button.m_252754_() + 4, button.m_252907_() + 3);
            }
        }
    }

    private void renderTriggerButtonIcons(GuiGraphics graphics, Player player) {
        List<TriggerItem.Type> available = TriggerLoadoutHelper.getAssignableTriggerTypes(player);
        for (int index = 0; index < triggerButtons.size(); index++) {
            // Uses the same index arithmetic as refreshFromState, so each icon matches the label
            // on its button.
            int absoluteIndex = triggerPage * PAGE_SIZE + index;
            if (absoluteIndex < 0 || absoluteIndex >= available.size()) {
                continue;
            }

            Button button = triggerButtons.get(index);
            TriggerItem.Type type = available.get(absoluteIndex);
            graphics.m_280480_(new ItemStack(ModItems.getTriggerItem(type)), button.m_252754_() + 4, button.m_252907_() + 2);
        }
    }

    private String formatTriggerName(@Nullable TriggerItem.Type type) {
        if (type == null) {
            return Component.m_237115_("screen.fightingstyles.trigger_holder.none").getString();
        }

        // Shorten the localized name so it fits on the narrow buttons
        String display = Component.m_237115_(type.getNameKey()).getString();
        // Both replacements apply to every occurrence, not just the end of the name; for example,
        // "Alpha Black Trigger" becomes "Alpha BT".
        return display.replace(" Trigger", "").replace(" Black", " BT");
    }

    @Nullable
    private Player getPlayer() {
        // Null when there is no local player; every caller checks for this before reading player
        // state.
        return Minecraft.m_91087_().f_91074_;
    }
}
