// Stand-in for Cataclysm's Cm_Falling_Block_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the block state and duration without ever rendering or counting down, unlike Cataclysm's
 * entity, which uses them as it updates.
 */
public class Cm_Falling_Block_Entity extends Entity {
    public BlockState blockState;
    public int duration;

    public Cm_Falling_Block_Entity(EntityType<? extends Cm_Falling_Block_Entity> type, Level level) {
        super(type, level);
    }

    public Cm_Falling_Block_Entity(Level level, double x, double y, double z, BlockState blockState, int duration) {
        this(ModEntities.CM_FALLING_BLOCK.get(), level);
        this.m_6034_(x, y, z);
        this.blockState = blockState;
        this.duration = duration;
    }
}
