// Stand-in for Minecraft's ItemTransform: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

/** How an item model is placed in one display context: rotation (degrees), translation and scale. */
public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    /** translation */
    public final Vector3f f_111755_;
    /** scale */
    public final Vector3f f_111756_;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        // The rotation is dropped; Minecraft keeps it.
        this.f_111755_ = new Vector3f(translation);
        this.f_111756_ = new Vector3f(scale);
    }
}
