// Stand-in for Cataclysm's Ignis_Fireball_Entity: a plain projectile keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

/**
 * fired and soul are plain fields here that nothing reads, unlike in Cataclysm's fireball.
 */
public class Ignis_Fireball_Entity extends AbstractHurtingProjectile {
    public boolean fired;
    public boolean soul;

    public Ignis_Fireball_Entity(EntityType<? extends Ignis_Fireball_Entity> type, Level level) {
        super(type, level);
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }

    public void setSoul(boolean soul) {
        this.soul = soul;
    }
}
