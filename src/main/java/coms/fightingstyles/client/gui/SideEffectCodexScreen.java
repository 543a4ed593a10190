/*
 * Shows a paged, read-only codex of side effect types: six reusable entry buttons on the left list
 * the types in canon order, and the right half draws the details of the selected one. The only
 * state is the current page and the selected list position. Selecting an entry or turning a page
 * changes that state and then relabels the six fixed buttons. Every frame re-reads the selected
 * definition and the player's profile to draw the detail text. On opening, the player's manifested
 * side effect, if it is in the list, becomes the selection and its page is shown.
 */
package coms.fightingstyles.client.gui;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectDefinition;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;
import coms.fightingstyles.api.sideeffects.SideEffectProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

public class SideEffectCodexScreen extends Screen {
    private static final int PANEL_WIDTH = 392;
    private static final int PANEL_HEIGHT = 258;
    private static final int PAGE_SIZE = 6;

    /**
     * Copy of the canon type list taken when the screen object is made; page and selectedIndex are
     * positions in this list, so its order fixes both the button order and which entry each button
     * maps to.
     */
    private final List<SideEffectType> entries = new ArrayList<>(SideEffectDefinitions.canonTypes());
    private final List<Button> entryButtons = new ArrayList<>();
    /**
     * Both page and selectedIndex start at zero, so with no manifested side effect the first entry
     * on the first page is selected.
     */
    private int page;
    private int selectedIndex;

    public SideEffectCodexScreen() {
        super(Component.m_237115_("screen.fightingstyles.side_effect_codex"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Emptied before rebuilding so that, if this method runs again, refreshButtons works only
        // on the six freshly added buttons and not on stale ones.
        entryButtons.clear();
        Player player = Minecraft.m_91087_().f_91074_;
        SideEffectType manifested = player == null ? null : TrionHelper.getSideEffect(player);
        // Example: a manifested type at list index 13 gives selectedIndex 13 and page 13 / 6 = 2,
        // so the third page opens with it marked; a type not in the list (indexOf returns -1)
        // leaves the earlier selection untouched.
        if (manifested != null) {
            int manifestedIndex = entries.indexOf(manifested);
            if (manifestedIndex >= 0) {
                selectedIndex = manifestedIndex;
                page = selectedIndex / PAGE_SIZE;
            }
        }

        // Centres the panel; on a 480-wide screen left = (480 - 392) / 2 = 44.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // The six buttons are made once and reused for every page; each captures only its row 0 to
        // 5, and selectEntry turns that into a list position using the page current at click time.
        // Rows are 28 pixels apart, and labels start empty until refreshButtons fills them.
        for (int i = 0; i < PAGE_SIZE; i++) {
            int localIndex = i;
            Button button = Button.m_253074_(Component.m_237119_(), ignored -> selectEntry(localIndex))
                    .m_252987_(left + 14, top + 38 + i * 28, 142, 22)
                    .m_253136_();
            entryButtons.add(button);
            this.m_142416_(button);
        }

        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), ignored -> {
            // Clamped at zero so pressing back on the first page does nothing except relabel.
            page = Math.max(0, page - 1);
            refreshButtons();
        }).m_252987_(left + 14, top + PANEL_HEIGHT - 28, 24, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), ignored -> {
            // Clamped to the last page that holds at least one entry.
            page = Math.min(getMaxPage(), page + 1);
            refreshButtons();
        }).m_252987_(left + 42, top + PANEL_HEIGHT - 28, 24, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), ignored -> this.m_7379_())
                .m_252987_(left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 28, 64, 20)
                .m_253136_());
        // Fills the empty labels and hides unused rows for the starting page.
        refreshButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The panel fill is drawn before the superclass call that draws the widgets, so the
        // buttons sit on top of it; the title and text drawn afterwards sit above everything.
        this.m_280273_(graphics);
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        graphics.m_280024_(left - 6, top - 6, left + PANEL_WIDTH + 6, top + PANEL_HEIGHT + 6, 0xE0161B24, 0xF01C2B37);
        graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xCC091018);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, 0xEAFBFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.fightingstyles.side_effect_codex.list"), left + 14, top + 22, 0x8CCDD6);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.fightingstyles.side_effect_codex.details"), left + 174, top + 22, 0x8CCDD6);

        // Null when the selection is out of range, for example with an empty list, and the details
        // area then stays blank.
        SideEffectDefinition definition = getSelectedDefinition();
        if (definition != null) {
            renderDetails(graphics, definition, left + 174, top + 38);
        }
    }

    private void renderDetails(GuiGraphics graphics, SideEffectDefinition definition, int x, int y) {
        Player player = Minecraft.m_91087_().f_91074_;
        SideEffectProfile profile = player == null ? null : TrionHelper.getSideEffectProfile(player);
        // True only when the player has a profile and its type is the same as the definition
        // shown.
        boolean manifested = profile != null && profile.getSideEffectType() == definition.getType();

        graphics.m_280430_(this.f_96547_, Component.m_237115_(definition.getTranslationBaseKey()), x, y, definition.getRank().getColor());
        graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.side_effect_codex.rank", Component.m_237115_(definition.getRank().getTranslationKey())), x, y + 18, 0xD7EEF5);
        graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.side_effect_codex.family", Component.m_237115_(definition.getFamily().getTranslationKey())), x, y + 30, 0xD7EEF5);
        graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.side_effect_codex.lore", Component.m_237115_(definition.getLoreStatus().getTranslationKey())), x, y + 42, 0xD7EEF5);
        if (manifested) {
            graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.fightingstyles.side_effect_codex.manifested"), x, y + 54, 0xB8FFB0);
            // Reached only when manifested is true, which already proved profile is non-null.
            graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.fightingstyles.side_effect_codex.familiarity", profile.getFamiliarity()), x + 118, y + 54, 0xB8FFB0);
        }

        // Each text block starts at a fixed offset below the header lines and is wrapped to 198
        // pixels.
        drawWrapped(graphics, Component.m_237115_(definition.getShortKey()), x, y + 76, 198, 0xAEE8FF);
        drawWrapped(graphics, Component.m_237115_(definition.getDescriptionKey()), x, y + 110, 198, 0xEAFBFF);
        drawWrapped(graphics, Component.m_237115_(definition.getFlavorKey()), x, y + 172, 198, 0xFFD58A);
    }

    private void drawWrapped(GuiGraphics graphics, Component component, int x, int y, int width, int color) {
        int currentY = y;
        // Each wrapped line moves down 10 pixels, so three lines are drawn at y, y + 10 and y +
        // 20.
        for (FormattedCharSequence line : this.f_96547_.m_92923_(component, width)) {
            graphics.m_280649_(this.f_96547_, line, x, currentY, color, false);
            currentY += 10;
        }
    }

    private void selectEntry(int localIndex) {
        // Example: page 1, row 2 gives 1 * 6 + 2 = 8; a row past the end of the list is ignored.
        int absoluteIndex = page * PAGE_SIZE + localIndex;
        if (absoluteIndex < 0 || absoluteIndex >= entries.size()) {
            return;
        }
        selectedIndex = absoluteIndex;
        // Relabels so the "> " marker moves to the new entry at once.
        refreshButtons();
    }

    private void refreshButtons() {
        for (int i = 0; i < entryButtons.size(); i++) {
            int absoluteIndex = page * PAGE_SIZE + i;
            Button button = entryButtons.get(i);
            // Rows past the end are hidden and disabled; with 14 entries, page 2 shows entries 12
            // and 13 and hides the other four rows.
            if (absoluteIndex >= entries.size()) {
                button.f_93624_ = false;
                button.f_93623_ = false;
                continue;
            }

            SideEffectDefinition definition = SideEffectDefinitions.get(entries.get(absoluteIndex));
            button.f_93624_ = true;
            button.f_93623_ = true;
            String prefix = absoluteIndex == selectedIndex ? "> " : "";
            button.m_93666_(Component.m_237113_(prefix).m_7220_(Component.m_237115_(definition.getTranslationBaseKey())));
        }
    }

    private int getMaxPage() {
        // With 14 entries (14 - 1) / 6 = 2, giving pages 0 to 2; with no entries, -1 / 6 truncates
        // to 0 in Java, so the result is still 0.
        return Math.max(0, (entries.size() - 1) / PAGE_SIZE);
    }

    private SideEffectDefinition getSelectedDefinition() {
        // Guards against an empty or shorter list before looking up the definition.
        if (selectedIndex < 0 || selectedIndex >= entries.size()) {
            return null;
        }
        return SideEffectDefinitions.get(entries.get(selectedIndex));
    }
}
