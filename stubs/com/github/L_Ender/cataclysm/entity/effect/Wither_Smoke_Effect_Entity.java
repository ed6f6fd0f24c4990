// Stand-in for Cataclysm's Wither_Smoke_Effect_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Its setters and getters only write and read plain fields; no update logic here uses the
 * duration, wait time or radius values, whereas Cataclysm's entity does.
 */
public class Wither_Smoke_Effect_Entity extends Entity {
    public LivingEntity owner;
    public int duration;
    public int waitTime;
    public float radius;
    public float radiusOnUse;
    public float radiusPerTick;

    public Wither_Smoke_Effect_Entity(EntityType<? extends Wither_Smoke_Effect_Entity> type, Level level) {
        super(type, level);
    }

    public Wither_Smoke_Effect_Entity(Level level, double x, double y, double z) {
        this(ModEntities.WITHER_SMOKE_EFFECT.get(), level);
        this.m_6034_(x, y, z);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusOnUse(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }
}
