// Stand-in for the Invincible combo library's SprintingCondition: holds while the player sprints.
package com.p1nero.invincible.conditions;


import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SprintingCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return patch.getOriginal().m_20142_();
    }
}
