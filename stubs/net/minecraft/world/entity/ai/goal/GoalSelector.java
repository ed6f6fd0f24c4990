// Stand-in for Minecraft's GoalSelector: each tick stops goals that can't continue, starts usable ones by priority (flags lock), ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    /** A goal with its priority and running state. */
    public static class WrappedGoal {
        public final int priority;
        public final Goal goal;
        boolean running;
        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        WrappedGoal w = new WrappedGoal(priority, goal);
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, w);
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.m_8041_();
        locked.values().removeIf(x -> x == w);
    }

    /**
     * Starts and stops goals only by their hooks and the flag locks on every call; Minecraft also
     * stops goals whose flags the mob has disabled.
     */
    public void m_25373_() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.m_8045_()) stop(w);
        }
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running) continue;
            boolean free = true;
            for (Goal.Flag f : w.goal.m_7684_()) {
                WrappedGoal holder = locked.get(f);
                if (holder != null && !(holder.priority > w.priority && holder.goal.m_6767_())) { free = false; break; }
            }
            if (!free || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.m_7684_()) {
                WrappedGoal holder = locked.get(f);
                if (holder != null && holder.running) stop(holder);
                locked.put(f, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.m_8037_();
        }
    }
}
