// Stand-in for Minecraft's MoveControl: the mob's wanted move; strafing adds plain motion on its tick (as the game's travel adds the strafe input).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24978_;
    protected float f_24979_, f_24980_;
    protected boolean strafing;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_24988_(float forward, float sideways) { f_24979_ = forward; f_24980_ = sideways; f_24978_ = 0.25; strafing = true; }

    public void m_8126_() {
        if (strafing) {
            strafing = false;
            double speed = f_24974_.m_21133_(Attributes.f_22279_) * f_24978_;
            float yaw = f_24974_.m_146908_() * ((float) Math.PI / 180F);
            double sin = Mth.m_14031_(yaw), cos = Mth.m_14089_(yaw);
            double dx = (f_24980_ * cos - f_24979_ * sin) * speed;
            double dz = (f_24979_ * cos + f_24980_ * sin) * speed;
            f_24974_.m_20256_(f_24974_.m_20184_().m_82520_(dx, 0, dz));
        }
    }
}
