// Stand-in for Cataclysm's Wither_Missile_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Wither_Missile_Entity extends AbstractHurtingProjectile {
    public LivingEntity caster;
    public Vec3 direction;
    public float damage;

    public Wither_Missile_Entity(EntityType<? extends Wither_Missile_Entity> type, Level level) {
        super(type, level);
    }

    public Wither_Missile_Entity(LivingEntity caster, Vec3 direction, Level level, float damage) {
        this(ModEntities.WITHER_MISSILE.get(), level);
        this.caster = caster;
        this.direction = direction;
        this.damage = damage;
        this.m_5602_(caster);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }
}
