// Stand-in for Cataclysm's Ignis_Abyss_Fireball_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

public class Ignis_Abyss_Fireball_Entity extends AbstractHurtingProjectile {
    public boolean fired;

    public Ignis_Abyss_Fireball_Entity(EntityType<? extends Ignis_Abyss_Fireball_Entity> type, Level level) {
        super(type, level);
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }
}
