// Stand-in for Cataclysm's Cursed_Sandstorm_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Caster, damage, target and the value from setUp are only stored; no update logic here chases the
 * target as Cataclysm's entity does.
 */
public class Cursed_Sandstorm_Entity extends Projectile {
    public LivingEntity caster;
    public float damage;
    public LivingEntity target;
    public int up;

    public Cursed_Sandstorm_Entity(EntityType<? extends Cursed_Sandstorm_Entity> type, Level level) {
        super(type, level);
    }

    public Cursed_Sandstorm_Entity(LivingEntity caster, double x, double y, double z, Level level, float damage, LivingEntity target) {
        this(ModEntities.CURSED_SANDSTORM.get(), level);
        this.m_6034_(x, y, z);
        this.caster = caster;
        this.damage = damage;
        this.target = target;
        this.m_5602_(caster);
    }

    public void setUp(int up) {
        this.up = up;
    }
}
