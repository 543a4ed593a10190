// Stand-in for Minecraft's PreparableReloadListener: not the real class; only the members this mod calls.
package net.minecraft.server.packs.resources;

/** Something that reloads from the resources; here the reload runs at once, on the caller's thread. */
public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
