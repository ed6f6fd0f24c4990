/*
 * Builds the tooltip for a combo skill: a header with the translated name and cost, then
 * ender_force_guard description lines tooltip1 to tooltip9 in blocks separated by empty literal
 * lines. The key sequence matches EnderForceGuardSingle line for line, and only the header colours
 * differ. An edit to any ender_force_guard key therefore shows up in both tooltips.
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

public class EnderForceBulwark extends ComboBasicAttack {

    public EnderForceBulwark(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// GOLD name with a YELLOW cost, where EnderForceGuardSingle uses LIGHT_PURPLE and AQUA; a
		// consumption of 20.0 prints "[20]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.YELLOW)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip4"));
		list.add(Component.m_237113_(""));
		// These lines also open the second block in every EnderDuelist tooltip.
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip8"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip9"));
		return list;
	}
}
