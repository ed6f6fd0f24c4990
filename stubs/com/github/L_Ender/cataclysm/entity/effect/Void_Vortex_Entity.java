// Stand-in for Cataclysm's Void_Vortex_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stores yaw, caster and lifespan but does nothing with them; Cataclysm's vortex has update logic
 * that this class lacks.
 */
public class Void_Vortex_Entity extends Entity {
    public float yaw;
    public LivingEntity caster;
    public int lifespan;

    public Void_Vortex_Entity(EntityType<? extends Void_Vortex_Entity> type, Level level) {
        super(type, level);
    }

    public Void_Vortex_Entity(Level level, double x, double y, double z, float yaw, LivingEntity caster, int lifespan) {
        this(ModEntities.VOID_VORTEX.get(), level);
        this.m_6034_(x, y, z);
        this.yaw = yaw;
        this.caster = caster;
        this.lifespan = lifespan;
    }
}
