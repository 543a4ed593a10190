/*
 * Lets a Mob use EisenShieldAbility only when GoalHelper.hasAliveTarget holds, the target is
 * within DISTANCE (10) and its health ratio has fallen to 0.7 or below. Once running, it needs
 * only hasAliveTarget to keep holding, with no distance leash. startWrapper does nothing, so no
 * other hook reads the stored target.
 */
package coms.fightingstyles.entities.mobs.goals.abilities.dial;

import coms.fightingstyles.abilities.dial.EisenShieldAbility;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;

public class EisenShieldWrapperGoal extends AbilityWrapperGoal<Mob, EisenShieldAbility> {
    private static final float DISTANCE = 10F;

    private LivingEntity target;

    public EisenShieldWrapperGoal(Mob entity) {
        super(entity, EisenShieldAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalHelper.hasAliveTarget(this.entity))
            return false;
        this.target = this.entity.m_5448_();
        if (GoalHelper.isOutsideDistance(this.entity, this.target, DISTANCE))
            return false;
        // Ratio of m_21223_ to m_21233_. 14 of 20 gives 0.7 and passes, because the test below is
        // strictly greater; 15 of 20 gives 0.75 and is refused.
        float healthPercent = this.entity.m_21223_() / this.entity.m_21233_();
        if (healthPercent > 0.7F)
            return false;
        return true;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        if (!GoalHelper.hasAliveTarget(this.entity))
            return false;
        return true;
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }
}
