// Stand-in for Minecraft's GoalSelector: runs the highest-priority goals whose controls are free, one tick at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * No control flag can be disabled here, unlike Minecraft's selector.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {}

    /**
     * A list keeps both wrappers when one goal is added twice; Minecraft holds wrappers in a set,
     * equal by their goal, so the second add does nothing.
     */
    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public void m_25363_(Goal goal) {
        goals.removeIf(w -> {
            if (w.m_26015_() != goal) return false;
            if (w.m_7620_()) w.m_8041_();
            locks.values().removeIf(l -> l == w);
            return true;
        });
    }

    public void m_262460_(Predicate<Goal> filter) { new ArrayList<>(goals).stream().map(WrappedGoal::m_26015_).filter(filter).forEach(this::m_25363_); }

    public List<WrappedGoal> m_148105_() { return goals; }

    /** Stops goals that may not go on, starts usable ones that outrank the holders of their controls, then ticks the running ones. */
    public void m_25373_() {
        for (WrappedGoal w : goals) {
            if (w.m_7620_() && !w.m_8045_()) { w.m_8041_(); locks.values().removeIf(l -> l == w); }
        }
        goals.stream().sorted(java.util.Comparator.comparingInt(WrappedGoal::m_26012_)).forEach(w -> {
            if (w.m_7620_()) return;
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal holder = locks.get(flag);
                if (holder != null && !(holder.m_26012_() > w.m_26012_() && holder.m_6767_())) return;
            }
            if (!w.m_8036_()) return;
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal holder = locks.get(flag);
                if (holder != null && holder != w && holder.m_7620_()) { holder.m_8041_(); locks.values().removeIf(l -> l == holder); }
                locks.put(flag, w);
            }
            w.m_8056_();
        });
        for (WrappedGoal w : goals) if (w.m_7620_()) w.m_8037_();
    }
}
