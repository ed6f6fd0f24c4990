/*
 * Keeps a short TECHNICAL_MACHINATION effect alive on a server-side player while this skill is
 * held. updateContainer reapplies the effect unless GH_GRASP is present, and onRemoved takes it
 * off again.
 */
package com.pelrelor.woc_remastered.skill.mover;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class TechnicalMachinationSkill extends Skill {

    public TechnicalMachinationSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            ServerPlayer player = (ServerPlayer) spp.getOriginal();
            // Keep the effect refreshed unless GH_GRASP is active
            if(!player.m_21023_(WocRemasteredModMobEffects.GH_GRASP.get())) {
                // The instance lasts 40 ticks (two seconds at 20 ticks per second), with amplifier
                // 0, not ambient, no particles and the icon shown. While GH_GRASP holds, no
                // refresh happens, so the last instance runs out at most 40 ticks later.
                player.m_7292_(new MobEffectInstance(
                        WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get(),
                        40, 0, false, false, true));
            }
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            ServerPlayer player = (ServerPlayer) spp.getOriginal();
            // Removes the effect at once instead of letting the remaining ticks of the last
            // refresh run out.
            player.m_21195_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get());
        }
    }
}
