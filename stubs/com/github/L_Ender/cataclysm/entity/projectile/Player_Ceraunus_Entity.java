// Stand-in for Cataclysm's Player_Ceraunus_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * m_36781_ here only writes the baseDamage field declared in this class, and nothing reads it.
 */
public class Player_Ceraunus_Entity extends Projectile {
    public LivingEntity caster;

    public Player_Ceraunus_Entity(EntityType<? extends Player_Ceraunus_Entity> type, Level level) {
        super(type, level);
    }

    public Player_Ceraunus_Entity(Level level, LivingEntity caster) {
        this(ModEntities.PLAYER_CERAUNUS.get(), level);
        this.caster = caster;
        this.m_5602_(caster);
    }

    public double baseDamage;

    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }
}
