// Stand-in for Minecraft's ModelManager: not the real class; only the members this mod calls.
package net.minecraft.client.resources.model;

/** The baked models; every model here is a plain one without transforms. */
public class ModelManager {
}
