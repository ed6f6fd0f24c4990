// Stand-in for Cataclysm's Void_Howitzer_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class Void_Howitzer_Entity extends Projectile {
    public LivingEntity caster;

    public Void_Howitzer_Entity(EntityType<? extends Void_Howitzer_Entity> type, Level level) {
        super(type, level);
    }

    public Void_Howitzer_Entity(EntityType<? extends Void_Howitzer_Entity> type, Level level, LivingEntity caster) {
        this(type, level);
        this.caster = caster;
        this.m_5602_(caster);
    }
}
