// Stand-in for Minecraft's RenderLayerParent: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A renderer that layers are added to. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M getModel();

    /** getTextureLocation */
    ResourceLocation m_5478_(T entity);
}
