// Stand-in for Cataclysm's Axe_Blade_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Keeps caster, motion components and damage as plain fields; nothing here moves it or applies
 * damage, which Cataclysm's blade does.
 */
public class Axe_Blade_Entity extends Projectile {
    public LivingEntity caster;
    public double dx;
    public double dy;
    public double dz;
    public float damage;

    public Axe_Blade_Entity(EntityType<? extends Axe_Blade_Entity> type, Level level) {
        super(type, level);
    }

    public Axe_Blade_Entity(EntityType<? extends Axe_Blade_Entity> type, LivingEntity caster, double x, double y, double z, double dx, double dy, double dz, float damage, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
        this.caster = caster;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.damage = damage;
        this.m_5602_(caster);
    }
}
