/*
 * Builds the item tooltip for a combo skill: the translated name with its cost, then description
 * lines fetched by translation key and grouped by empty literal lines. The body mixes three key
 * families: its own ender_duelist_bulwark keys, ender_force_guard tooltip5 to tooltip7, and
 * ender_duelist_guard.tooltip7. The last two are shared with sibling skills, so changing those
 * entries alters several tooltips at once.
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

public class EnderDuelistBulwark extends ComboBasicAttack {

    public EnderDuelistBulwark(ComboBasicAttack.Builder builder) {
        super(builder);
    }

	@Override
	public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
		List<Component> list = Lists.newArrayList();
		// Name in GOLD, cost in AQUA; %.0f rounds away the fraction, so a consumption of 7.4 shows
		// "[7]".
		list.add(Component.m_237115_(getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_(String.format("[%.0f]", consumption)).m_130940_(ChatFormatting.AQUA)));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip6"));
		list.add(Component.m_237113_(""));
		// These three ender_force_guard lines open the second block, the same trio that
		// EnderForceBulwark, EnderForceGuardSingle, EnderDuelistGuard and EnderDuelistMaelstrom
		// show.
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_force_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip8"));
		// This key comes from the ender_duelist_guard set and sits between this skill's own
		// tooltip8 and tooltip9.
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_guard.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip9"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.ender_duelist_bulwark.tooltip10"));
		return list;
	}
}
