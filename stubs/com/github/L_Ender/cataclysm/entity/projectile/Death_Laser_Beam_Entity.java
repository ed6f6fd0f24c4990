// Stand-in for Cataclysm's Death_Laser_Beam_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Its setters only overwrite plain fields, and nothing here reads them, while Cataclysm's beam
 * uses such values in its own updates; casterID is kept apart from caster and is set only through
 * setCasterID.
 */
public class Death_Laser_Beam_Entity extends Entity {
    public LivingEntity caster;
    public float yaw;
    public float pitch;
    public int duration;
    public float damage;
    public float hpDamage;
    public int casterID;
    public boolean fire;

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) {
        super(type, level);
    }

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level, LivingEntity caster, double x, double y, double z, float yaw, float pitch, int duration, float damage, float hpDamage) {
        this(type, level);
        this.m_6034_(x, y, z);
        this.caster = caster;
        this.yaw = yaw;
        this.pitch = pitch;
        this.duration = duration;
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

    public void setFire(boolean fire) {
        this.fire = fire;
    }
}
