// Stand-in for Minecraft's CollisionContext: not the real class; only the members this mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() {
        // A new object on each call here; Minecraft returns one shared empty context.
        return new CollisionContext() {
        };
    }
}
