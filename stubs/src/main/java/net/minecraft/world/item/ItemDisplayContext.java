// Stand-in for Minecraft's ItemDisplayContext: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** Where a held or shown item is drawn. */
public enum ItemDisplayContext {
    /**
     * Minecraft's enum starts with NONE, so ordinals here differ.
     */
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    HEAD,
    GUI,
    GROUND,
    FIXED
}
