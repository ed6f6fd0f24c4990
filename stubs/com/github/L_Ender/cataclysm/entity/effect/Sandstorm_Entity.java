// Stand-in for Cataclysm's Sandstorm_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Keeps lifespan, angle and caster as plain fields with no update logic; Cataclysm's sandstorm
 * acts on them each tick.
 */
public class Sandstorm_Entity extends Entity {
    public int lifespan;
    public float angle;
    public LivingEntity caster;

    public Sandstorm_Entity(EntityType<? extends Sandstorm_Entity> type, Level level) {
        super(type, level);
    }

    public Sandstorm_Entity(Level level, double x, double y, double z, int lifespan, float angle, LivingEntity caster) {
        this(ModEntities.SANDSTORM.get(), level);
        this.m_6034_(x, y, z);
        this.lifespan = lifespan;
        this.angle = angle;
        this.caster = caster;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public LivingEntity getCaster() {
        return caster;
    }
}
