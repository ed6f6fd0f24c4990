package com.pelrelor.woc_remastered.event.effect.function;

import com.pelrelor.woc_remastered.event.effect.ESSkillEvent;

import net.minecraft.world.entity.LivingEntity;

/**
 * Runs when FlPiercerMobEffect is applied. FlamePiercerPassive keeps that effect on the player, so
 * this is where the FLAME_PIERCER cataclysmic art reaches the arts slot.
 */
public class FlamePiercerApply {

    /**
     * Only the entity is passed on, so ESSkillEvent works from the entity's current state,
     * whichever art's effect fired.
     */
    public static void execute(LivingEntity entity) {
        // ESSkillEvent already mirrors this passive into the cataclysmic arts slot, on the server
        // side only.
        ESSkillEvent.onSkillUpdate(entity);
    }
}
