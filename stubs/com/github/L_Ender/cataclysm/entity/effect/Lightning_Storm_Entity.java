// Stand-in for Cataclysm's Lightning_Storm_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Only holds the warmup, damage and size values; it never ticks, so no storm happens, unlike
 * Cataclysm's entity.
 */
public class Lightning_Storm_Entity extends Entity {
    public float yaw;
    public int warmup;
    public float damage;
    public float hpDamage;
    public LivingEntity caster;
    public float size;

    public Lightning_Storm_Entity(EntityType<? extends Lightning_Storm_Entity> type, Level level) {
        super(type, level);
    }

    public Lightning_Storm_Entity(Level level, double x, double y, double z, float yaw, int warmup, float damage, float hpDamage, LivingEntity caster, float size) {
        this(ModEntities.LIGHTNING_STORM.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.warmup = warmup;
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.caster = caster;
        this.size = size;
    }
}
