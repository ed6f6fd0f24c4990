/*
 * Defines a combo attack skill that overrides only the tooltip it shows on an item. The
 * constructor hands the builder to ComboBasicAttack. getTooltipOnItem builds a new list on each
 * call: a red title with the consumption cost, then translated lines. The layout matches the
 * voiderizer dual tooltip with witherizer keys, and many lines reuse witherizer_single keys, so
 * those shared language entries show up in both tooltips.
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
 * Extends ComboBasicAttack directly and declares no identifier of its own.
 */
public class WitherizerDual extends ComboBasicAttack{

	public WitherizerDual(Builder builder) {
		super(builder);
	}
	
	/**
	 * The item stack, capability and player are ignored. The displayed text depends only on the
	 * translation key, the consumption and the fixed key list.
	 */
	@Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
		// Title in red with the cost in yellow. %.0f shows a consumption of 35.0 as "[35]" and 0.5
		// as "[1]".
		list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.RED).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.YELLOW)));
		// Empty literal components act as blank separator lines.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip1"));
		list.add(Component.m_237113_(""));
		// Shared opening group: single tooltip2 to tooltip5 and tooltip7. The dual tooltip2 key
		// stands where the single skill has tooltip6.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip7"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip3"));
		// tooltip3_1 is a distinct language entry, shown right after tooltip3.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip3_1"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip8"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip9"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip10"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip11"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip12"));
		list.add(Component.m_237113_(""));
		// Single tooltip14 to tooltip16 are shared, followed by dual tooltip13 to tooltip15
		// instead of the single skill's tooltip17.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip15"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip16"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip13"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_dual.tooltip15"));
		list.add(Component.m_237113_(""));
		// The closing line comes from the witherizer_single tooltip18 entry.
		list.add(Component.m_237115_("skill.woc_remastered.witherizer_single.tooltip18"));
		return list;
	}
	
}
