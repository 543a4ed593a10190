// Stand-in for Minecraft's BlockEntityRenderDispatcher: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

/** Renders block entities (nothing is drawn); item renderers are built with it. */
public class BlockEntityRenderDispatcher {
}
