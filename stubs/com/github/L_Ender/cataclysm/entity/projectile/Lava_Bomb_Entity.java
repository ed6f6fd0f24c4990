// Stand-in for Cataclysm's Lava_Bomb_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Keeps the caster and the max lava time without acting on either, unlike Cataclysm's bomb.
 */
public class Lava_Bomb_Entity extends Projectile {
    public LivingEntity caster;
    public int maxLavaTime;

    public Lava_Bomb_Entity(EntityType<? extends Lava_Bomb_Entity> type, Level level) {
        super(type, level);
    }

    public Lava_Bomb_Entity(EntityType<? extends Lava_Bomb_Entity> type, Level level, LivingEntity caster) {
        this(type, level);
        this.caster = caster;
        this.m_5602_(caster);
    }

    public void setMaxLavaTime(int maxLavaTime) {
        this.maxLavaTime = maxLavaTime;
    }
}
