// Stand-in for Cataclysm's Flame_Strike_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Nothing here reads the stored timing, radius or damage values; Cataclysm's flame strike runs its
 * own update logic on them, and this class has none.
 */
public class Flame_Strike_Entity extends Entity {
    public float yaw;
    public int duration;
    public int wait;
    public int delay;
    public float radius;
    public float damage;
    public float hpDamage;
    public boolean soul;
    public LivingEntity caster;

    public Flame_Strike_Entity(EntityType<? extends Flame_Strike_Entity> type, Level level) {
        super(type, level);
    }

    public Flame_Strike_Entity(Level level, double x, double y, double z, float yaw, int duration, int wait, int delay, float radius, float damage, float hpDamage, boolean soul, LivingEntity caster) {
        this(ModEntities.FLAME_STRIKE.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.duration = duration;
        this.wait = wait;
        this.delay = delay;
        this.radius = radius;
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.soul = soul;
        this.caster = caster;
    }
}
