// Stand-in for Minecraft's RenderSystem: not the real class; only the members this mod calls.
package com.mojang.blaze3d.systems;

/** Render state switches: nothing is drawn, so they do nothing. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
