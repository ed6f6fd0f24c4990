// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class in range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25516_;
    protected final float f_25517_;
    protected LivingEntity f_25513_;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.f_25512_ = mob;
        this.f_25516_ = lookAtType;
        this.f_25517_ = distance;
        m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Skips Minecraft's first choice, the mob's current target.
        if (f_25512_.m_217043_().m_188501_() >= 0.02F) return false;
        List<? extends LivingEntity> list = f_25512_.m_9236_().m_6443_(f_25516_, f_25512_.m_20191_().m_82400_(f_25517_), e -> e != f_25512_ && e.m_6084_());
        f_25513_ = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : list) {
            double d = f_25512_.m_20280_(e);
            if (d < best && d <= f_25517_ * f_25517_) { best = d; f_25513_ = e; }
        }
        return f_25513_ != null;
    }

    @Override
    public boolean m_8045_() { return f_25513_ != null && f_25513_.m_6084_() && lookTime > 0; }
    @Override
    public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override
    public void m_8041_() { f_25513_ = null; }
    @Override
    public void m_8037_() {
        if (f_25513_ != null && f_25513_.m_6084_()) f_25512_.m_21563_().m_24960_(f_25513_, 10.0F, 10.0F);
        lookTime--;
    }
}
