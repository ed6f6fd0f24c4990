// Stand-in for the Invincible combo library's BlockingCondition: holds while the player blocks (uses a shield-like item).
package com.p1nero.invincible.conditions;


import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class BlockingCondition extends PlayerPatchCondition {

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        return patch.getOriginal().m_21254_();
    }
}
