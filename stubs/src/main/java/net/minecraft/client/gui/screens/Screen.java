// Stand-in for Minecraft's Screen: not the real class; only the members this mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A screen: its title, size and widgets. Minecraft.setScreen calls init(Minecraft, width, height), which clears the
 * widgets and calls the screen's own init(); the widgets it adds are kept so that a host can find and press them.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    @Nullable
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    /** init(Minecraft, width, height): sets the size, clears the widgets, then calls init() */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        renderables.clear();
        m_7856_();
    }

    /** init: the screen adds its widgets here */
    protected void m_7856_() {
    }

    /** tick */
    public void m_86600_() {
    }

    /** render: renders each widget (nothing is drawn) */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** onClose: closes this screen */
    public void m_7379_() {
        // Closes only while this is the open screen, whereas the game's onClose always sets no
        // screen.
        Minecraft minecraft = f_96541_ != null ? f_96541_ : Minecraft.m_91087_();
        if (minecraft.f_91080_ == this) {
            minecraft.m_91152_(null);
        }
    }

    /** removed: called when another screen replaces this one or it is closed */
    public void m_7861_() {
    }

    /**
     * This gives a read-only view, whereas the game's children() hands back its own list.
     */
    public List<GuiEventListener> children() {
        return Collections.unmodifiableList(children);
    }
}
