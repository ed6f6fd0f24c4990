// Stand-in for Cataclysm's Dimensional_Rift_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Only stores the caster, lifespan and stage it is given; it has no tick logic, whereas
 * Cataclysm's rift acts on these values as the game updates it.
 */
public class Dimensional_Rift_Entity extends Entity {
    public LivingEntity caster;
    public int lifespan;
    public int stage;

    public Dimensional_Rift_Entity(EntityType<? extends Dimensional_Rift_Entity> type, Level level) {
        super(type, level);
    }

    public Dimensional_Rift_Entity(Level level, double x, double y, double z, LivingEntity caster) {
        this(ModEntities.DIMENSIONAL_RIFT.get(), level);
        this.m_6034_(x, y, z);
        this.caster = caster;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
