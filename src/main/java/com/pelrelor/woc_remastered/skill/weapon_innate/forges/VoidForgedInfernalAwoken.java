/*
 * Builds the tooltip for a combo skill as a header line with the translated name and whole-number
 * cost, followed by description blocks of translation-keyed lines separated by empty literals. It
 * follows the InfernalAwoken layout slot for slot but swaps in infernal_awoken_vf keys at five
 * places. The shared infernal_awoken keys still drive the remaining lines.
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

public class VoidForgedInfernalAwoken extends ComboBasicAttack {

    public VoidForgedInfernalAwoken(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// The name is DARK_PURPLE and the cost AQUA; a consumption of 25.5 would print "[26]"
		// because %.0f rounds half up.
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.DARK_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip1_2"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip3"));
		// This vf key takes the slot where InfernalAwoken shows tooltip4. The numbering inside the
		// vf prefix runs on its own (tooltip2, tooltip2_1, tooltip3, tooltip4) rather than
		// following the slots it replaces.
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip2_1"));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7_2"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip3"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip9"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip4"));
		return list;
	}
}
