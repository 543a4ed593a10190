// Stand-in for Minecraft's BakedModel: not the real class; only the members this mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

/** A baked model; here only its display transforms. */
public interface BakedModel {
    /** getTransforms */
    ItemTransforms m_7442_();
}
