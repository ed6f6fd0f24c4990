// Stand-in for the Invincible combo library's PressedTimeCondition: holds when the key of this input was held between min and max ticks.
package com.p1nero.invincible.conditions;

import com.p1nero.invincible.capability.InvinciblePlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class PressedTimeCondition extends PlayerPatchCondition {
    private final int min;
    private final int max;

    public PressedTimeCondition(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        int held = InvinciblePlayer.get(patch).pressedTicks;
        return held >= min && held <= max;
    }
}
