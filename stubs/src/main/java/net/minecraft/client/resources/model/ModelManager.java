// Stand-in for Minecraft's ModelManager: not the real class; only the members this mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

/** The baked models; every model here is a plain one without transforms. */
public class ModelManager {
    private final BakedModel missingModel = () -> ItemTransforms.NO_TRANSFORMS;
}
