/*
 * Sets up the dial-style trainer: it passes the dial style check and the dial trial list to the
 * shared trainer base, and adds five dial ability goals to the base goals.
 */
package coms.fightingstyles.entities.mobs.quests.givers;

import coms.fightingstyles.entities.mobs.goals.abilities.dial.AxeSlashWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.dial.EisenShieldWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.dial.FlameWaveWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.dial.FlashDialBlastWrapperGoal;
import coms.fightingstyles.entities.mobs.goals.abilities.dial.ImpactFistWrapperGoal;
import coms.fightingstyles.init.ModQuests;
import coms.fightingstyles.init.ModValues;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DialTrainerEntity extends FightingStyleTrainerEntity {

    public DialTrainerEntity(EntityType<? extends DialTrainerEntity> type, Level level) {
        super(type, level, ModValues::hasDialStyle, ModQuests.DIAL_TRIALS);
    }

    /**
     * Priorities 1 to 5 come before the inherited melee goal at 6, and a lower number wins in a
     * goal selector, so these abilities are tried ahead of plain melee, Eisen Shield first.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new EisenShieldWrapperGoal(this));
        this.f_21345_.m_25352_(2, new FlashDialBlastWrapperGoal(this));
        this.f_21345_.m_25352_(3, new ImpactFistWrapperGoal(this));
        this.f_21345_.m_25352_(4, new FlameWaveWrapperGoal(this));
        this.f_21345_.m_25352_(5, new AxeSlashWrapperGoal(this));
    }
}
