/*
 * Sets up the Eight Arm trainer: it uses the Eight Arm style check and trial list through the
 * base, marks its own stats with the Eight Arm style, and adds five Eight Arm ability goals ahead
 * of the base melee goal.
 */
package coms.fightingstyles.entities.mobs.quests.givers;

import coms.fightingstyles.entities.mobs.goals.abilities.eightarm.InkCloudWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.eightarm.OctoGatlingWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.eightarm.OctoGrabWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.eightarm.OctoPistolWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.eightarm.OctoWhipWrapperGoal;
import coms.fightingstyles.init.ModFightingStyles;
import coms.fightingstyles.init.ModQuests;
import coms.fightingstyles.init.ModValues;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class EightArmTrainerEntity extends FightingStyleTrainerEntity {

    /**
     * Sets the style on the trainer's own stats right after construction; if the stats capability
     * is absent, ifPresent sets nothing.
     */
    public EightArmTrainerEntity(EntityType<? extends EightArmTrainerEntity> type, Level level) {
        super(type, level, ModValues::hasEightArmStyle, ModQuests.EIGHT_ARM_TRIALS);
        EntityStatsCapability.get(this).ifPresent(stats -> stats.setFightingStyle(ModFightingStyles.EIGHT_ARM.get()));
    }

    /**
     * Goals 1 to 5 outrank the inherited melee goal at 6, so Ink Cloud is considered first.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new InkCloudWrapperGoal(this));
        this.f_21345_.m_25352_(2, new OctoGrabWrapperGoal(this));
        this.f_21345_.m_25352_(3, new OctoWhipWrapperGoal(this));
        this.f_21345_.m_25352_(4, new OctoGatlingWrapperGoal(this));
        this.f_21345_.m_25352_(5, new OctoPistolWrapperGoal(this));
    }
}
