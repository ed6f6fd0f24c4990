/*
 * Builds the tooltip for a combo skill: the translated name plus a whole-number cost, then
 * description lines looked up by translation key and separated by empty literal lines. Most body
 * lines use ender_duelist_maelstrom keys numbered tooltip1 to tooltip11. The exceptions are
 * ender_duelist_guard.tooltip3 and the ender_force_guard tooltip5 to tooltip7 trio, which are
 * borrowed from other skills.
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

public class EnderDuelistMaelstrom extends ComboBasicAttack {

    public EnderDuelistMaelstrom(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// LIGHT_PURPLE name and a YELLOW cost, unlike the AQUA cost in EnderDuelistGuard; %.0f
		// turns 33.3 into "[33]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.YELLOW)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip2"));
		// Shared with EnderDuelistGuard, where the same key also appears in its first description
		// block.
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip7"));
		list.add(Component.m_237113_(""));
		// These are the same three ender_force_guard lines that open the second block of the other
		// gauntlet skills; here they are followed by maelstrom tooltip8 to tooltip10.
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip8"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip9"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip10"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_maelstrom.tooltip11"));
		return list;
	}
}
