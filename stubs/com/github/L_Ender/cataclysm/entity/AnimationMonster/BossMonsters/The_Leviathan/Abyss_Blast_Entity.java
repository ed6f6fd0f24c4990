// Stand-in for Cataclysm's Abyss_Blast_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * This stub never ticks, so the beam never fires or deals damage or hpDamage, unlike Cataclysm's
 * entity, whose beam hurts what it hits.
 */
public class Abyss_Blast_Entity extends Entity {
    public LivingEntity caster;
    public float yaw;
    public float pitch;
    public int duration;
    public float direction;
    public float damage;
    public float hpDamage;
    public int casterID;

    public Abyss_Blast_Entity(EntityType<? extends Abyss_Blast_Entity> type, Level level) {
        super(type, level);
    }

    public Abyss_Blast_Entity(EntityType<? extends Abyss_Blast_Entity> type, Level level, LivingEntity caster, double x, double y, double z, float yaw, float pitch, int duration, float direction, float damage, float hpDamage) {
        this(type, level);
        this.m_6034_(x, y, z);
        this.caster = caster;
        this.yaw = yaw;
        this.pitch = pitch;
        this.duration = duration;
        this.direction = direction;
        this.damage = damage;
        this.hpDamage = hpDamage;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public int getCasterID() {
        return casterID;
    }

    public void setCasterID(int casterID) {
        this.casterID = casterID;
    }
}
