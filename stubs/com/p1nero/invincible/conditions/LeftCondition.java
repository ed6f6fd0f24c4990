// Stand-in for the Invincible combo library's LeftCondition: holds while the player strafes left.
package com.p1nero.invincible.conditions;


import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class LeftCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return patch.getOriginal().f_20900_ > 0;
    }
}
