// Stand-in for the Invincible combo library's StackCondition: holds when the weapon innate skill's stack is within [min, max].
package com.p1nero.invincible.conditions;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class StackCondition extends PlayerPatchCondition {
    private final int min;
    private final int max;

    public StackCondition(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        SkillContainer container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        return container != null && container.getStack() >= min && container.getStack() <= max;
    }
}
