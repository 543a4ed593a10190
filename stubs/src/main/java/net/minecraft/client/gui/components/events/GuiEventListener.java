// Stand-in for Minecraft's GuiEventListener: not the real class; only the members this mod calls.
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes input. */
public interface GuiEventListener {
}
