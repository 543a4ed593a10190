// Stand-in for Minecraft's TraceableEntity: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

/** An entity that has an owner (who threw, shot or placed it). */
public interface TraceableEntity {
    /** getOwner */
    @Nullable
    Entity m_19749_();
}
