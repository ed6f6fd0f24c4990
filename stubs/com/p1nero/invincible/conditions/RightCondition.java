// Stand-in for the Invincible combo library's RightCondition: holds while the player strafes right.
package com.p1nero.invincible.conditions;


import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class RightCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return patch.getOriginal().f_20900_ < 0;
    }
}
