// Stand-in for the Invincible combo library's PressIntervalCondition: holds when the ticks since the previous combo input are between min and max.
package com.p1nero.invincible.conditions;

import com.p1nero.invincible.capability.InvinciblePlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class PressIntervalCondition extends PlayerPatchCondition {
    private final long min;
    private final long max;

    public PressIntervalCondition(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        long interval = InvinciblePlayer.get(patch).pressInterval;
        return interval >= min && interval <= max;
    }
}
