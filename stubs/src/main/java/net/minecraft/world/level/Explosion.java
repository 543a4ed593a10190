// Stand-in for Minecraft's Explosion: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A blast at a point: living entities within twice the radius are hurt, the more the closer they stand, and pushed
 * away; when it breaks blocks, every non-air block within the radius becomes air.
 */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /** explode: finds the blocks to break and hurts the entities around */
    public void m_46061_() {
        BlockPos centre = BlockPos.m_274561_(x, y, z);
        int r = (int) Math.ceil(radius);
        if (blockInteraction != BlockInteraction.KEEP) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = centre.m_7918_(dx, dy, dz);
                        double cx = pos.m_123341_() + 0.5 - x, cy = pos.m_123342_() + 0.5 - y, cz = pos.m_123343_() + 0.5 - z;
                        // Every breakable block in the sphere breaks, whatever its blast
                        // resistance; Minecraft casts rays that resistance weakens.
                        if (cx * cx + cy * cy + cz * cz <= radius * radius && !level.m_8055_(pos).m_60795_()
                                && level.m_8055_(pos).m_60800_(level, pos) >= 0.0F) {
                            toBlow.add(pos);
                        }
                    }
                }
            }
        }
        double reach = radius * 2.0;
        Vec3 centrePos = new Vec3(x, y, z);
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity entity : level.m_6249_(source, area, e -> e instanceof LivingEntity)) {
            Vec3 pos = entity.m_20182_();
            double distance = pos.m_82554_(centrePos);
            if (distance > reach) {
                continue;
            }
            double closeness = 1.0 - distance / reach;
            // Cover is ignored; Minecraft scales damage by the entity's exposure to the blast.
            float damage = (float) (closeness * reach * 4.0 + 1.0);
            LivingEntity living = (LivingEntity) entity;
            living.m_6469_(living.m_269291_().explosion(this.source, this.source), damage);
            Vec3 away = pos.m_82546_(centrePos);
            if (away.m_82556_() > 1.0E-8) {
                entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(closeness)));
            }
        }
    }

    /** finalizeExplosion: breaks the blocks found; the particles only draw */
    public void m_46075_(boolean spawnParticles) {
        for (BlockPos pos : toBlow) {
            level.m_46961_(pos, blockInteraction == BlockInteraction.DESTROY);
        }
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY
    }
}
