// Stand-in for Cataclysm's EarthQuake_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Only stores caster and damage; it has none of the update logic Cataclysm's quake entity runs.
 */
public class EarthQuake_Entity extends Projectile {
    public LivingEntity caster;
    public float damage;

    public EarthQuake_Entity(EntityType<? extends EarthQuake_Entity> type, Level level) {
        super(type, level);
    }

    public EarthQuake_Entity(Level level, LivingEntity caster) {
        this(ModEntities.EARTHQUAKE.get(), level);
        this.caster = caster;
        this.m_5602_(caster);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }
}
