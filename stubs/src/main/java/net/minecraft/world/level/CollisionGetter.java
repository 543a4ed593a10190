// Stand-in for Minecraft's CollisionGetter: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    /** noCollision: no block's collision shape overlaps the box */
    boolean m_45756_(@Nullable Entity entity, AABB box);
}
