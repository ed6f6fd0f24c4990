package com.pelrelor.woc_remastered.event.effect.function;

import com.pelrelor.woc_remastered.event.effect.SoulsTrailHandler;

import net.minecraft.world.entity.LivingEntity;

/**
 * Runs when a souls effect (souls phase, male souls phase or souls guardian) is applied: the souls
 * trail skill goes into the trail modifier slot while the player has souls phase.
 */
public class SoulsTrailApply {

    /**
     * Apply and expiry run the same update, so the result depends on which effects remain, not on
     * which one changed.
     */
    public static void execute(LivingEntity entity) {
        // SoulsTrailHandler sets or clears the slot from the effects the entity has now, on the
        // server side only.
        SoulsTrailHandler.onSoulsPhaseUpdate(entity);
    }
}
