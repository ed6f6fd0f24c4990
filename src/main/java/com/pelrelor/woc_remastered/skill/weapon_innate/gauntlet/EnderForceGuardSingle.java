/*
 * Builds the tooltip for a combo skill: a header pairing the translated name with the cost,
 * followed by the ender_force_guard keys tooltip1 to tooltip9 split into blocks by empty literal
 * lines. It emits the same keys in the same order as EnderForceBulwark, differing only in header
 * colours. It returns a fresh list on every call, whatever item or player is passed.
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

public class EnderForceGuardSingle extends ComboBasicAttack {

    public EnderForceGuardSingle(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// LIGHT_PURPLE name and AQUA cost; %.0f rounds the consumption, so 14.5 shows "[15]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip4"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip8"));
		list.add(Component.m_237113_(""));
		// tooltip9 closes the list on its own after a blank line, as in EnderForceBulwark.
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip9"));
		return list;
	}
}
