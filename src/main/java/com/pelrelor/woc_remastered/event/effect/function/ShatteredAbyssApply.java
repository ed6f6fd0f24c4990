package com.pelrelor.woc_remastered.event.effect.function;

import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;
import com.pelrelor.woc_remastered.skill.alternative.ShatteredAbyssPassive;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Runs when ShAbyssMobEffect is applied. ShatteredAbyssPassive keeps that effect on the player, so
 * this is where the SHATTERED_ABYSS cataclysmic art reaches the arts slot.
 */
public class ShatteredAbyssApply {

    public static void execute(LivingEntity entity) {
        // The same check as ESSkillEvent.onSkillUpdate, which has no case for this passive: the
        // art follows the passive in the first passive slot, on the server side only.
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        ServerPlayerPatch playerpatch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (playerpatch == null) return;

        SkillContainer container = playerpatch.getSkill(SkillSlots.PASSIVE1);
        if (container.getSkill() instanceof ShatteredAbyssPassive) {
            playerpatch.getSkillCapability().setSkillToContainer(WOCRSkills.SHATTERED_ABYSS, playerpatch.getSkill(WOCRSkillSlots.CATACLYSMIC_ARTS));
        }
    }
}
