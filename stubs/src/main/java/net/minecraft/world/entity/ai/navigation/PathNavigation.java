// Stand-in for Minecraft's PathNavigation: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** A plain navigation: no path finding, the mob walks straight toward its target position (jumping over steps). */
public class PathNavigation {
    protected final Mob f_26494_;
    @Nullable
    private Vec3 target;
    @Nullable
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        this.target = entity.m_20182_();
        this.targetEntity = entity;
        this.speedModifier = speed;
        // Always true here; Minecraft returns false when no path is found.
        return true;
    }

    /** stop */
    public void m_26573_() {
        if (target != null) {
            target = null;
            targetEntity = null;
            f_26494_.m_21564_(0.0F);
            f_26494_.m_7910_(0.0F);
        }
    }

    /** tick: turns the mob toward the target and sets its forward speed; stops when there */
    public void m_7638_() {
        if (target == null) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            target = targetEntity.m_20182_();
        }
        double dx = target.f_82479_ - f_26494_.m_20185_();
        double dz = target.f_82481_ - f_26494_.m_20189_();
        double reach = Math.max(0.5, f_26494_.m_20205_() / 2.0 + 0.25);
        if (dx * dx + dz * dz < reach * reach) {
            m_26573_();
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        f_26494_.m_146922_(yaw);
        f_26494_.m_5616_(yaw);
        float speed = (float) (speedModifier * f_26494_.m_21133_(Attributes.f_22279_));
        f_26494_.m_7910_(speed);
        f_26494_.m_21564_(speed);
        if (f_26494_.f_19862_ && f_26494_.m_20096_()) {
            f_26494_.m_6135_();
        }
    }
}
