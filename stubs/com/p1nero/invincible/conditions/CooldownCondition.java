// Stand-in for the Invincible combo library's CooldownCondition: holds when the combo skill's cooldown (set by ComboNode.setCooldown) has run out.
package com.p1nero.invincible.conditions;

import com.p1nero.invincible.capability.InvinciblePlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class CooldownCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return InvinciblePlayer.get(patch).cooldown <= 0;
    }
}
