// Stand-in for Cataclysm's Abyss_Orb_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * This stub never ticks, so the orb neither moves by dx, dy, dz nor deals damage, unlike
 * Cataclysm's projectile.
 */
public class Abyss_Orb_Entity extends Projectile {
    public LivingEntity caster;
    public double dx;
    public double dy;
    public double dz;
    public float damage;
    public LivingEntity target;
    public int up;

    public Abyss_Orb_Entity(EntityType<? extends Abyss_Orb_Entity> type, Level level) {
        super(type, level);
    }

    public Abyss_Orb_Entity(LivingEntity caster, double dx, double dy, double dz, Level level, float damage, LivingEntity target) {
        this(ModEntities.ABYSS_ORB.get(), level);
        this.caster = caster;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.damage = damage;
        this.target = target;
        this.m_5602_(caster);
    }

    public void setUp(int up) {
        this.up = up;
    }
}
