/*
 * Holds the SH_ABYSS mob effect on the player while this passive is equipped, and only for
 * server-side players. Each container update checks m_21023_ for SH_ABYSS and, when it returns
 * false, passes a new 40-tick instance to m_7292_, so the effect can run out up to 40 ticks after
 * updates stop. The effect is cleared through m_21195_ when the skill is removed.
 */
package com.pelrelor.woc_remastered.skill.alternative;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ShatteredAbyssPassive extends PassiveSkill {

    public ShatteredAbyssPassive(SkillBuilder<? extends PassiveSkill> builder) {
        super(builder);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            ServerPlayer player = (ServerPlayer) spp.getOriginal();
            if (!player.m_21023_(WocRemasteredModMobEffects.SH_ABYSS.get())) {
                // This is amplifier 0, not ambient, with particles hidden and the icon shown.
                player.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.SH_ABYSS.get(), 40, 0, false, false, true));
            }
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            ServerPlayer player = (ServerPlayer) spp.getOriginal();
            player.m_21195_(WocRemasteredModMobEffects.SH_ABYSS.get());
        }

    }
}
