// Stand-in for Forge's VanillaGuiOverlay: not the real class; only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD overlays; each has the id "minecraft:<name in lower case>". */
public enum VanillaGuiOverlay {
    HOTBAR,
    EXPERIENCE_BAR;

    private final NamedGuiOverlay overlay = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)));

    public ResourceLocation id() {
        return overlay.id();
    }
}
