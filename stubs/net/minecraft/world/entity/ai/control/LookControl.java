// Stand-in for Minecraft's LookControl: where a mob wants to look; its tick turns the head there at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected boolean lookAtRequested;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    /**
     * Ignores yMax and xMax, unlike Minecraft, which uses them as the most the head may turn each
     * tick.
     */
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_()); }
    public void m_24950_(double x, double y, double z) { f_24941_ = x; f_24942_ = y; f_24943_ = z; lookAtRequested = true; }

    public void m_8128_() {
        if (!lookAtRequested) return;
        lookAtRequested = false;
        double dx = f_24941_ - f_24937_.m_20185_(), dy = f_24942_ - f_24937_.m_20188_(), dz = f_24943_ - f_24937_.m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI));
        f_24937_.m_5616_(yaw);
        f_24937_.m_146926_(pitch);
    }
}
