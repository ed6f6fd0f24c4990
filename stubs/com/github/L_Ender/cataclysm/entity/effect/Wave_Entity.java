// Stand-in for Cataclysm's Wave_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Caster, lifespan, damage and state are only stored; unlike Cataclysm's wave, nothing here moves
 * or deals damage.
 */
public class Wave_Entity extends Entity {
    public LivingEntity caster;
    public int lifespan;
    public float damage;
    public int state;

    public Wave_Entity(EntityType<? extends Wave_Entity> type, Level level) {
        super(type, level);
    }

    public Wave_Entity(Level level, LivingEntity caster, int lifespan, float damage) {
        this(ModEntities.WAVE.get(), level);
        this.caster = caster;
        this.lifespan = lifespan;
        this.damage = damage;
    }

    public void setState(int state) {
        this.state = state;
    }
}
