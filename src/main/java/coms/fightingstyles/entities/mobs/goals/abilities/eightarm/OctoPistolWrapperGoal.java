/*
 * Lets a Mob use OctoPistolAbility against a target within DISTANCE (12) while
 * GoalHelper.hasAliveTarget holds, continuing until that fails or the target passes 24.
 * canUseWrapper stores the target that the continue check and startWrapper read, so it must come
 * first. startWrapper passes that target to m_21391_.
 */
package coms.fightingstyles.entities.mobs.goals.abilities.eightarm;

import coms.fightingstyles.abilities.eightarm.OctoPistolAbility;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;

public class OctoPistolWrapperGoal extends AbilityWrapperGoal<Mob, OctoPistolAbility> {
    private static final float DISTANCE = 12F;

    private LivingEntity target;

    public OctoPistolWrapperGoal(Mob entity) {
        super(entity, OctoPistolAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalHelper.hasAliveTarget(this.entity))
            return false;
        this.target = this.entity.m_5448_();
        if (GoalHelper.isOutsideDistance(this.entity, this.target, DISTANCE))
            return false;
        return true;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        if (!GoalHelper.hasAliveTarget(this.entity))
            return false;
        // 12 doubled gives 24, so a goal that starts with the target at 11 keeps running as the
        // target backs off to 20.
        if (GoalHelper.isOutsideDistance(this.entity, this.target, DISTANCE * 2))
            return false;
        return true;
    }

    @Override
    public void startWrapper() {
        this.entity.m_21391_(this.target, 360F, 360F);
    }

    @Override
    public void tickWrapper() {
    }

    /**
     * Nothing is undone on stop, and the stored target stays until canUseWrapper next sets it.
     */
    @Override
    public void stopWrapper() {
    }
}
