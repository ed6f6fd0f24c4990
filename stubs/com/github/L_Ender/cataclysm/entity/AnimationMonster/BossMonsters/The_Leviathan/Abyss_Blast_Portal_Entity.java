// Stand-in for Cataclysm's Abyss_Blast_Portal_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * This stub never ticks, so warmup, damage and hpDamage are only stored, while Cataclysm's entity
 * acts on them.
 */
public class Abyss_Blast_Portal_Entity extends Entity {
    public float yaw;
    public int warmup;
    public float damage;
    public float hpDamage;
    public LivingEntity caster;

    public Abyss_Blast_Portal_Entity(EntityType<? extends Abyss_Blast_Portal_Entity> type, Level level) {
        super(type, level);
    }

    public Abyss_Blast_Portal_Entity(Level level, double x, double y, double z, float yaw, int warmup, float damage, float hpDamage, LivingEntity caster) {
        this(ModEntities.ABYSS_BLAST_PORTAL.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.warmup = warmup;
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.caster = caster;
    }
}
