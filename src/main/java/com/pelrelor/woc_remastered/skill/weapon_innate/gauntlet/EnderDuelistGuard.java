/*
 * Builds the tooltip for a combo skill: a header with the translated name and cost, followed by
 * translation-keyed description lines with empty literal lines between blocks. Its own
 * ender_duelist_guard keys are interleaved with ender_force_guard tooltip4 through tooltip8. As a
 * result it shares most of its second block with EnderForceBulwark and EnderForceGuardSingle.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.gauntlet;

import com.google.common.collect.Lists;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EnderDuelistGuard extends ComboBasicAttack {

    public EnderDuelistGuard(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// LIGHT_PURPLE name with an AQUA cost rounded by %.0f, so a consumption of 50.0 reads
		// "[50]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip3"));
		// An ender_force_guard key fills this slot inside the first block, where this skill's own
		// numbering skips tooltip4.
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip5"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip7"));
		// Two of this skill's own keys sit between the shared force-guard trio and
		// ender_force_guard.tooltip8.
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip8"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip8"));
		return list;
	}
}
