// Stand-in for Minecraft's Explosion: where and how strong; plain, it only hurts living entities around it.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }

    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire) {
        this.level = level;
        this.source = source;
        this.x = x; this.y = y; this.z = z;
        this.radius = radius;
        this.fire = fire;
    }

    public float radius() { return radius; }

    /** Damage falls off linearly to zero at twice the radius (no block shielding here). */
    public void m_46061_() {
        // Unlike Minecraft, blocks never shield or break here, and the fire flag is ignored.
        double reach = radius * 2.0;
        DamageSource src = level.m_269111_().m_269036_(source, source instanceof net.minecraft.world.entity.projectile.Projectile p ? p.m_19749_() : source);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double d = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (d > 1.0) continue;
            double impact = 1.0 - d;
            e.m_6469_(src, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }
}
