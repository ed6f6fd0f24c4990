// Stand-in for Cataclysm's Abyss_Portal_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Abyss_Portal_Entity extends Entity {
    public int lifespan;

    public Abyss_Portal_Entity(EntityType<? extends Abyss_Portal_Entity> type, Level level) {
        super(type, level);
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }
}
