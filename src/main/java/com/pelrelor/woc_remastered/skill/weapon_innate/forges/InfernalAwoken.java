/*
 * Builds the item tooltip for a combo skill: a header line with the skill's translated name and
 * its cost, then description lines built from translation keys and split into blocks by empty
 * literal lines. Every call returns a new list. The content depends only on getTranslationKey()
 * and the inherited consumption, so the same lines come out whatever item, capability or player is
 * passed in.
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

public class InfernalAwoken extends ComboBasicAttack {

    public InfernalAwoken(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// The name is tinted GOLD and joined with an AQUA literal such as "[30]"; %.0f rounds to a
		// whole number, so a consumption of 12.6 shows as "[13]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		// Every body key here sits under the infernal_awoken prefix, and
		// InfernalAwokenThunderstorm and VoidForgedInfernalAwoken reuse most of them, so renaming
		// a key changes those tooltips too.
		list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip1"));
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
