/*
 * Base for innate combo skills whose stack count and resource are kept across removal. onRemoved
 * records both in InnateSkillData under skillId and sets a need_restore_ flag in the player's
 * persistent data. restore reads the saved stack and consumption back into a container through the
 * synchronizing setters and clears the flag.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate;

import com.pelrelor.woc_remastered.skill.weapon_innate.data.InnateSkillData;
import com.p1nero.invincible.skill.ComboBasicAttack;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public abstract class RestoredInnateSkill extends ComboBasicAttack {
    /**
     * This id keys both the saved data and the flag, so subclasses need distinct ids or they
     * overwrite each other's saved state.
     */
    public final String skillId;
    public RestoredInnateSkill(Builder builder, String skillId) {
        super(builder);
        this.skillId = skillId;
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            ServerPlayer player = (ServerPlayer) spp.getOriginal();
            // Save stack and resource so they can be restored later
            InnateSkillData.set(player, skillId, container.getStack(), container.getResource());
            player.getPersistentData().m_128379_("need_restore_" + skillId, true);
        }
    }

    public void restore(ServerPlayerPatch spp, SkillContainer container) {
        ServerPlayer player = (ServerPlayer) spp.getOriginal();
        int stack = InnateSkillData.getStack(player, skillId);
        float consumption = InnateSkillData.getConsumption(player, skillId);
        this.setStackSynchronize(container, stack);
        this.setConsumptionSynchronize(container, consumption);
        // The flag is cleared only after both setters have run, so it still reads true if either
        // setter throws.
        player.getPersistentData().m_128379_("need_restore_" + skillId, false);
    }
}
