// Stand-in for Minecraft's ProjectileUtil: not the real class; only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** What a moving entity meets along its motion this tick. */
public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * getHitResultOnMoveVector: the path runs from the entity's position along its motion, cut short by the first
     * block in the way. The nearest entity (passing the filter) that the path touches wins; else the block, else a
     * miss. An entity is touched where the path enters its box grown by half the mover's width, or at once if the
     * path starts inside that box.
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(projectile.m_20184_());
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        double grow = projectile.m_20205_() / 2.0;
        AABB swept = projectile.m_20191_().m_82369_(to.m_82546_(from)).m_82400_(grow);
        Entity nearest = null;
        Vec3 nearestAt = null;
        for (Entity entity : level.m_6249_(projectile, swept, filter)) {
            AABB box = entity.m_20191_().m_82400_(grow);
            Optional<Vec3> entry = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
            if (entry.isPresent() && (nearestAt == null || from.m_82557_(entry.get()) < from.m_82557_(nearestAt))) {
                nearest = entity;
                nearestAt = entry.get();
            }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestAt) : block;
    }
}
