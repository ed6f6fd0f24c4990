/*
 * Keeps the WOCR_TRAIL_MODIFIER slot in step with the SOULS_PHASE effect for players: while the
 * effect is present the slot holds SOULS_TRAIL_MODIFY, and once it is gone that skill is removed.
 * Nothing here subscribes to events, so the slot only follows the effect as often as other code
 * calls onSoulsPhaseUpdate.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class SoulsTrailHandler {

    public static void onSoulsPhaseUpdate(LivingEntity entity) {
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch == null) return;

        CapabilitySkill skillCap = patch.getSkillCapability();
        // The container comes from the capability by slot, not from the patch's getSkill as in
        // ESSkillEvent.
        SkillContainer container = skillCap.getSkillContainerFor(WOCRSkillSlots.WOCR_TRAIL_MODIFIER);

        boolean hasEffect = entity.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get());
        Skill soulsSkill = WOCRSkills.SOULS_TRAIL_MODIFY;

        if (hasEffect) {
            // Only set if the current skill isn't already the souls skill
            if (container.getSkill() != soulsSkill) {
                container.setSkill(soulsSkill);
            }
        } else {
            // Only clear if the current skill IS the souls skill
            if (container.getSkill() == soulsSkill) {
                container.setSkill(null);
            }
        }
    }
}
