// Stand-in for Cataclysm's Flare_Bomb_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Holds only its caster, with no flight or impact behaviour of its own, unlike Cataclysm's bomb.
 */
public class Flare_Bomb_Entity extends Projectile {
    public LivingEntity caster;

    public Flare_Bomb_Entity(EntityType<? extends Flare_Bomb_Entity> type, Level level) {
        super(type, level);
    }

    public Flare_Bomb_Entity(EntityType<? extends Flare_Bomb_Entity> type, Level level, LivingEntity caster) {
        this(type, level);
        this.caster = caster;
        this.m_5602_(caster);
    }
}
