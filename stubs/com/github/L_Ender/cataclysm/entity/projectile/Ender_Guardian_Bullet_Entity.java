// Stand-in for Cataclysm's Ender_Guardian_Bullet_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * setUp packs its six coordinates into one array, and nothing here reads them or moves the bullet,
 * unlike Cataclysm's entity.
 */
public class Ender_Guardian_Bullet_Entity extends Projectile {
    public LivingEntity caster;
    public int up;
    public double[] upMotion;

    public Ender_Guardian_Bullet_Entity(EntityType<? extends Ender_Guardian_Bullet_Entity> type, Level level) {
        super(type, level);
    }

    public Ender_Guardian_Bullet_Entity(Level level, LivingEntity caster, double x, double y, double z) {
        this(ModEntities.ENDER_GUARDIAN_BULLET.get(), level);
        this.m_6034_(x, y, z);
        this.caster = caster;
        this.m_5602_(caster);
    }

    public void setUp(int up, double x, double y, double z, double dx, double dy, double dz) {
        this.up = up;
        this.upMotion = new double[]{x, y, z, dx, dy, dz};
    }
}
