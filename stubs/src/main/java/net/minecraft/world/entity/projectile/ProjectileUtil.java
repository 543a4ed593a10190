// Stand-in for Minecraft's ProjectileUtil: not the real class; only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** What a moving entity hits along its motion this tick: the nearest entity before the first block, else the block. */
public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** getHitResultOnMoveVector */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        EntityHitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult(level, projectile, from, to, area, filter): the nearest entity whose box (grown 0.3) the segment crosses */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 where = null;
        for (Entity entity : level.m_6249_(projectile, area, filter)) {
            AABB box = entity.m_20191_().m_82400_(0.3);
            Optional<Vec3> clip = box.m_82371_(from, to);
            Vec3 at = box.m_82390_(from) ? from : clip.orElse(null);
            if (at != null) {
                double d = from.m_82557_(at);
                if (d < best) {
                    best = d;
                    hit = entity;
                    where = at;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, where);
    }

    /** getEntityHitResult(shooter, from, to, area, filter, maxDistanceSqr): for looking or reaching along a ray */
    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hit = null;
        Vec3 where = null;
        for (Entity entity : shooter.m_9236_().m_6249_(shooter, area, filter)) {
            AABB box = entity.m_20191_().m_82400_(entity.m_20191_().m_82309_() > 0 ? 0.0 : 0.3);
            Optional<Vec3> clip = box.m_82371_(from, to);
            if (box.m_82390_(from)) {
                if (best >= 0.0) {
                    hit = entity;
                    where = clip.orElse(from);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < best || best == 0.0 && hit == null) {
                    best = d;
                    hit = entity;
                    where = clip.get();
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, where);
    }
}
