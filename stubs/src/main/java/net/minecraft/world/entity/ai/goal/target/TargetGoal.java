// Stand-in for Minecraft's TargetGoal: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** A goal that picks the mob's target; it keeps it while the target lives, stays in follow range, can be attacked
 *  and (when it must be seen) is not out of sight for more than 60 ticks. */
public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    /** mustSee */
    protected final boolean f_26136_;
    /** targetMob */
    @Nullable
    protected LivingEntity f_26137_;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26137_;
        }
        // Minecraft also stops when the target shares the mob's team.
        if (target == null || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (f_26136_) {
            if (f_26135_.m_142582_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > 60) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }

    /** canAttack: a living target other than the mob, not a creative or spectator player */
    protected boolean m_26150_(@Nullable LivingEntity target) {
        if (target == null || target == f_26135_ || !target.m_6084_()) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return true;
    }
}
