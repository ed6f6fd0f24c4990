// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like projectile pushed by its power each tick; it hits what its path touches.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) {
            f_36813_ = dx / len * 0.1;
            f_36814_ = dy / len * 0.1;
            f_36815_ = dz / len * 0.1;
        }
    }


    protected float m_6884_() { return 0.95F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            // Only entity hits are sought; Minecraft's tick also hits blocks along the path.
            EntityHitResult hit = findHitEntity();
            if (hit != null) hitStandIn(hit);
        }
        if (m_213877_()) return;
        Vec3 m = m_20184_();
        m_6478_(MoverType.SELF, m);
        // Always slows by m_6884_, unlike Minecraft, which slows more in water.
        m_20256_(m.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(m_6884_()));
    }
}
