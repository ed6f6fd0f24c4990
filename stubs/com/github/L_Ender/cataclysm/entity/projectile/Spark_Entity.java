// Stand-in for Cataclysm's Spark_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Each setter only writes its own plain field; nothing here reads damage, HP damage or area
 * values, whereas Cataclysm's spark uses them when it hits.
 */
public class Spark_Entity extends Projectile {
    public LivingEntity caster;
    public float damage;
    public float hpDamage;
    public float areaDamage;
    public float areaRadius;

    public Spark_Entity(EntityType<? extends Spark_Entity> type, Level level) {
        super(type, level);
    }

    public Spark_Entity(Level level, LivingEntity caster) {
        this(ModEntities.SPARK.get(), level);
        this.caster = caster;
        this.m_5602_(caster);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setHpDamage(float hpDamage) {
        this.hpDamage = hpDamage;
    }

    public void setAreaDamage(float areaDamage) {
        this.areaDamage = areaDamage;
    }

    public void setAreaRadius(float areaRadius) {
        this.areaRadius = areaRadius;
    }
}
