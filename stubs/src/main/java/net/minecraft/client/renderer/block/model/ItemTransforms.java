// Stand-in for Minecraft's ItemTransforms: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.block.model;

/** The transforms of an item model per display context (only the one the mod reads is kept). */
public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(ItemTransform.NO_TRANSFORM);

    /** the first-person transform */
    public final ItemTransform f_111790_;

    public ItemTransforms(ItemTransform firstPerson) {
        this.f_111790_ = firstPerson;
    }
}
