// Stand-in for Cataclysm's Ancient_Desert_Stele_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stores warmup, damage and caster without any tick logic, so it never acts on them, unlike
 * Cataclysm's stele entity.
 */
public class Ancient_Desert_Stele_Entity extends Entity {
    public float yaw;
    public int warmup;
    public float damage;
    public LivingEntity caster;

    public Ancient_Desert_Stele_Entity(EntityType<? extends Ancient_Desert_Stele_Entity> type, Level level) {
        super(type, level);
    }

    public Ancient_Desert_Stele_Entity(Level level, double x, double y, double z, float yaw, int warmup, float damage, LivingEntity caster) {
        this(ModEntities.ANCIENT_DESERT_STELE.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.warmup = warmup;
        this.damage = damage;
        this.caster = caster;
    }
}
