// Stand-in for Cataclysm's Storm_Serpent_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stores yaw, warmup, caster, damage, target and side without acting on them; it has no tick
 * logic, unlike Cataclysm's serpent.
 */
public class Storm_Serpent_Entity extends Entity {
    public float yaw;
    public int warmup;
    public LivingEntity caster;
    public float damage;
    public LivingEntity target;
    public boolean right;

    public Storm_Serpent_Entity(EntityType<? extends Storm_Serpent_Entity> type, Level level) {
        super(type, level);
    }

    public Storm_Serpent_Entity(Level level, double x, double y, double z, float yaw, int warmup, LivingEntity caster, float damage, LivingEntity target, boolean right) {
        this(ModEntities.STORM_SERPENT.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.warmup = warmup;
        this.caster = caster;
        this.damage = damage;
        this.target = target;
        this.right = right;
    }
}
