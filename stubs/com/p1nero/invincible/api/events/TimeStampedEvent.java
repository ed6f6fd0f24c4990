// Stand-in for the Invincible combo library's TimeStampedEvent: an action fired once when a combo node's animation passes its time.
package com.p1nero.invincible.api.events;

import java.util.function.Consumer;

import net.minecraft.commands.Commands;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class TimeStampedEvent {
    protected final float time;
    protected final Consumer<LivingEntityPatch<?>> event;

    public TimeStampedEvent(float time, Consumer<LivingEntityPatch<?>> event) {
        this.time = time;
        this.event = event;
    }

    /** Runs the command as the entity (or, if executeOnTarget, as its target) through the stand-in command runner. */
    public static TimeStampedEvent createTimeCommandEvent(float time, String command, boolean executeOnTarget) {
        return new TimeStampedEvent(time, patch -> {
            LivingEntity source = executeOnTarget ? patch.getTarget() : patch.getOriginal();
            if (source != null) Commands.run(source, command);
        });
    }

    public float getTime() {
        return time;
    }

    /** Fires when the elapsed time moves past this event's time: prevElapsed <= time < elapsed. */
    public void testAndExecute(LivingEntityPatch<?> patch, float prevElapsed, float elapsed) {
        if (prevElapsed <= time && time < elapsed) event.accept(patch);
    }
}
