/*
 * Defines a combo attack skill that overrides only its item tooltip. The constructor passes the
 * builder to ComboBasicAttack. getTooltipOnItem builds a new list on each call: a red title with
 * the consumption cost, then witherizer_single description keys split by blank lines. The
 * witherizer dual tooltip reuses several of these keys, so editing those language entries changes
 * both tooltips.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.wasw;

import com.google.common.collect.Lists;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * No identifier constant is declared; the builder carries all construction data.
 */
public class WitherizerSingle extends ComboBasicAttack{

	public WitherizerSingle(Builder builder) {
		super(builder);
	}
	
	/**
	 * The three arguments are unused, so the same keys appear in the same order for every holder.
	 */
	@Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
		// Title in red with the cost in yellow. %.0f rounds the consumption, so 15.0 gives "[15]"
		// and 4.5 gives "[5]".
		list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.RED).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.YELLOW)));
		// An empty literal yields a blank line between groups.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip7"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip8"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip9"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip10"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip11"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip12"));
		// tooltip12_1 is a separate entry, displayed between tooltip12 and tooltip13.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip12_1"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip13"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip15"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip16"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip17"));
		list.add(Component.m_237113_(""));
		// tooltip18 is the last line of both witherizer tooltips.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip18"));
		return list;
	}
	
}
