// Stand-in for Minecraft's AnimationState: whether a client animation runs and since which tick.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;

    public void m_216977_(int tickCount) { startTick = tickCount; }
    public void m_216982_(int tickCount) { if (!m_216984_()) m_216977_(tickCount); }
    public void m_216973_() { startTick = Long.MAX_VALUE; }
    public boolean m_216984_() { return startTick != Long.MAX_VALUE; }

    // Added by H3 for HierarchicalModel.m_233385_ (animate):
    private float ageInTicks;
    /**
     * Speed rescales all elapsed time; the game accumulates per update.
     */
    private float speed = 1f;

    /** updateTime: remembers the model's age (ticks) and play speed. */
    public void m_216974_(float ageInTicks, float speed) { this.ageInTicks = ageInTicks; this.speed = speed; }
    /** ifStarted. */
    public void m_216979_(java.util.function.Consumer<AnimationState> action) { if (m_216984_()) action.accept(this); }
    /** getAccumulatedTime: milliseconds since the start tick, scaled by the speed. */
    public long m_216981_() { return m_216984_() ? (long) (Math.max(0f, ageInTicks - startTick) * 50f * speed) : 0L; }
}
