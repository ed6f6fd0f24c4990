/*
 * Builds the tooltip lines for a combo skill: a header with the translated name and a whole-number
 * cost, then description lines looked up by translation key, with empty literal lines as
 * separators. Apart from its own first description key and its AQUA-tinted name, the list matches
 * the one InfernalAwoken builds key for key. Edits to the shared infernal_awoken keys therefore
 * show up in both tooltips.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.forges;

import com.google.common.collect.Lists;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class InfernalAwokenThunderstorm extends ComboBasicAttack {

    public InfernalAwokenThunderstorm(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// Name and cost share the AQUA colour here; the cost text is consumption formatted with
		// %.0f, so 40.0 becomes "[40]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.AQUA).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		// This is the only key under the infernal_awoken_thunderstorm prefix; every later key in
		// the list is borrowed from infernal_awoken.
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_thunderstorm.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip1_2"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7_1"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7_2"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip8"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip9"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip10"));
		return list;
	}
}
