// Stand-in for Forge's RenderGuiOverlayEvent: not the real class; only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Posted around the drawing of each HUD overlay (Pre, cancelable; then Post). */
public abstract class RenderGuiOverlayEvent extends Event {
    private GuiGraphics guiGraphics;
    private NamedGuiOverlay overlay;

    /**
     * Neither field is ever set here, so both getters give null; Forge fills them for the overlay
     * being drawn.
     */
    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    public static class Post extends RenderGuiOverlayEvent {
    }
}
