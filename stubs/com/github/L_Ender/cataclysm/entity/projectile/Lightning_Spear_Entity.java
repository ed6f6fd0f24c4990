// Stand-in for Cataclysm's Lightning_Spear_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Caster, direction, damage, acceleration power and the area values are only stored; nothing here
 * steers the spear or applies damage, unlike Cataclysm's spear, which uses them while it flies.
 */
public class Lightning_Spear_Entity extends AbstractHurtingProjectile {
    public LivingEntity caster;
    public Vec3 direction;
    public float damage;
    public double accelerationPower;
    public float areaDamage;
    public float areaRadius;

    public Lightning_Spear_Entity(EntityType<? extends Lightning_Spear_Entity> type, Level level) {
        super(type, level);
    }

    public Lightning_Spear_Entity(LivingEntity caster, Vec3 direction, Level level, float damage, double accelerationPower) {
        this(ModEntities.LIGHTNING_SPEAR.get(), level);
        this.caster = caster;
        this.direction = direction;
        this.damage = damage;
        this.accelerationPower = accelerationPower;
        this.m_5602_(caster);
    }

    public void setAreaDamage(float areaDamage) {
        this.areaDamage = areaDamage;
    }

    public void setAreaRadius(float areaRadius) {
        this.areaRadius = areaRadius;
    }
}
