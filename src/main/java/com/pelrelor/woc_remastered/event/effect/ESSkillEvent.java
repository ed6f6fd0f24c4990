/*
 * Mirrors the passive chosen in the PASSIVE1 slot into the CATACLYSMIC_ARTS slot for players.
 * onSkillUpdate reads the PASSIVE1 container and, when its skill is one of three passive types,
 * writes the matching WOCRSkills skill into the arts container through the player's skill
 * capability. Nothing here subscribes to events, so the slot only changes when other code calls
 * this method.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;
import com.pelrelor.woc_remastered.skill.alternative.FlamePiercerPassive;
import com.pelrelor.woc_remastered.skill.alternative.GhastlyGraspPassive;
import com.pelrelor.woc_remastered.skill.alternative.ShatteredAbyssPassive;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class ESSkillEvent {

    public static void onSkillUpdate(LivingEntity entity) {
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        ServerPlayerPatch playerpatch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        // Without a ServerPlayerPatch there are no containers to read, so the call ends here.
        if (playerpatch == null) return;

        CapabilitySkill skillCap = playerpatch.getSkillCapability();
        SkillContainer container = playerpatch.getSkill(SkillSlots.PASSIVE1);
        // The arts container is fetched once and reused as the target of all three writes below.
        SkillContainer ca_container = playerpatch.getSkill(WOCRSkillSlots.CATACLYSMIC_ARTS);

        Skill flame_piercer = WOCRSkills.FLAME_PIERCER;
        Skill ghastly_grasp = WOCRSkills.GHASTLY_GRASP;
        // The checks run on the same container, so if the passive matches none of the types the
        // arts slot keeps whatever skill it already holds.
        if (container.getSkill() instanceof FlamePiercerPassive) {
            skillCap.setSkillToContainer(flame_piercer, ca_container);
        }
        if (container.getSkill() instanceof GhastlyGraspPassive) {
            skillCap.setSkillToContainer(ghastly_grasp, ca_container);
        }
        // These are separate ifs, not else-ifs: a skill that passed more than one instanceof test
        // would end with the last matching skill in the slot.
        if (container.getSkill() instanceof ShatteredAbyssPassive) {
            skillCap.setSkillToContainer(WOCRSkills.SHATTERED_ABYSS, ca_container);
        }
    }




}
