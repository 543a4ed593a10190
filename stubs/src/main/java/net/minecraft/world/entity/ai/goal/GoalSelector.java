// Stand-in for Minecraft's GoalSelector: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A mob's goals by priority (lower number first). Each tick: running goals that cannot continue stop; a goal
 * that can be used starts if no running goal holding one of its flags outranks it (the outranked one stops);
 * then every running goal ticks.
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * Never filled here; Minecraft's disableControlFlag adds to it.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    private boolean blockedByDisabled(WrappedGoal goal) {
        for (Goal.Flag f : goal.m_7684_()) {
            if (disabledFlags.contains(f)) {
                return true;
            }
        }
        return false;
    }

    /** tick */
    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_() && (blockedByDisabled(w) || !w.m_8045_())) {
                w.m_8041_();
            }
        }
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        // Sorted by priority here; Minecraft tries goals in insertion order.
        byPriority.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : byPriority) {
            if (w.m_7620_() || blockedByDisabled(w) || !availableGoals.contains(w)) {
                continue;
            }
            List<WrappedGoal> conflicting = new ArrayList<>();
            boolean free = true;
            for (WrappedGoal running : availableGoals) {
                if (!running.m_7620_() || running == w) {
                    continue;
                }
                boolean shares = false;
                for (Goal.Flag f : w.m_7684_()) {
                    if (running.m_7684_().contains(f)) {
                        shares = true;
                        break;
                    }
                }
                if (shares) {
                    if (running.m_26002_(w)) {
                        conflicting.add(running);
                    } else {
                        free = false;
                        break;
                    }
                }
            }
            if (free && w.m_8036_()) {
                for (WrappedGoal c : conflicting) {
                    c.m_8041_();
                }
                w.m_8056_();
            }
        }
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_()) {
                w.m_8037_();
            }
        }
    }
}
