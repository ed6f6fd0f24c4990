// Stand-in for the Invincible combo library's JumpCondition: holds while the player is in the air.
package com.p1nero.invincible.conditions;


import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class JumpCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return !patch.getOriginal().m_20096_();
    }
}
