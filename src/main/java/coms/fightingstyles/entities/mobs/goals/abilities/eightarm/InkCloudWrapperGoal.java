/*
 * Lets a Mob use InkCloudAbility when GoalHelper.hasAliveTarget holds, the target is within
 * DISTANCE (6) and m_21223_ has fallen to 40% of m_21233_ or lower. Once running, only
 * hasAliveTarget is rechecked. Neither distance nor a rise in m_21223_ ends it.
 */
package coms.fightingstyles.entities.mobs.goals.abilities.eightarm;

import coms.fightingstyles.abilities.eightarm.InkCloudAbility;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;

public class InkCloudWrapperGoal extends AbilityWrapperGoal<Mob, InkCloudAbility> {
    private static final float DISTANCE = 6F;

    private LivingEntity target;

    public InkCloudWrapperGoal(Mob entity) {
        super(entity, InkCloudAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalHelper.hasAliveTarget(this.entity))
            return false;
        this.target = this.entity.m_5448_();
        if (GoalHelper.isOutsideDistance(this.entity, this.target, DISTANCE))
            return false;
        // With m_21233_ at 20 the limit is 8: at 8 the goal may start, while at 8.5 it is refused.
        if (this.entity.m_21223_() > this.entity.m_21233_() * 0.4F)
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
