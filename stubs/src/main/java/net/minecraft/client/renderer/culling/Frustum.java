// Stand-in for Minecraft's Frustum: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.culling;

/** The view volume; nothing is culled here, every box is visible. */
public class Frustum {
}
