// Stand-in for Cataclysm's Sandstorm_Projectile: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Caster, motion components, damage and state are just stored; no update logic here moves it or
 * deals damage, which Cataclysm's projectile does.
 */
public class Sandstorm_Projectile extends Projectile {
    public LivingEntity caster;
    public double dx;
    public double dy;
    public double dz;
    public float damage;
    public int state;

    public Sandstorm_Projectile(EntityType<? extends Sandstorm_Projectile> type, Level level) {
        super(type, level);
    }

    public Sandstorm_Projectile(LivingEntity caster, double dx, double dy, double dz, Level level, float damage) {
        this(ModEntities.SANDSTORM_PROJECTILE.get(), level);
        this.caster = caster;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.damage = damage;
        this.m_5602_(caster);
    }

    public void setState(int state) {
        this.state = state;
    }
}
