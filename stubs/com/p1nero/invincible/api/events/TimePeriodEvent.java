// Stand-in for the Invincible combo library's TimePeriodEvent: an action run on every tick whose span of a combo node's animation time meets [start, end).
package com.p1nero.invincible.api.events;

import com.p1nero.invincible.capability.InvinciblePlayer;
import net.minecraft.world.entity.Entity;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class TimePeriodEvent {
    protected final float start;
    protected final float end;
    protected final Action action;

    public TimePeriodEvent(float start, float end, Action action) {
        this.start = start;
        this.end = end;
        this.action = action;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public void testAndExecute(LivingEntityPatch<?> patch, InvinciblePlayer invinciblePlayer, float prevElapsed, float elapsed) {
        if (prevElapsed < end && start < elapsed) action.run(patch, patch.getTarget(), invinciblePlayer);
    }

    @FunctionalInterface
    public interface Action {
        void run(LivingEntityPatch<?> entityPatch, Entity target, InvinciblePlayer invinciblePlayer);
    }
}
