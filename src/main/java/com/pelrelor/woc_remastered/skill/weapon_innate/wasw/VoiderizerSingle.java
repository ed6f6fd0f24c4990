/*
 * Defines a combo attack skill that differs from its builder-made base only in the tooltip it
 * shows on an item. The constructor passes the builder to ComboBasicAttack. getTooltipOnItem
 * builds a new list on each call: a colored title with the consumption cost, then
 * voiderizer_single description keys split by blank lines. The dual variant shows several of these
 * same keys, so changing their language entries affects both tooltips.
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
 * No identifier constant is declared; the builder supplies everything the base class is built
 * with.
 */
public class VoiderizerSingle extends ComboBasicAttack{

	public VoiderizerSingle(Builder builder) {
		super(builder);
	}
	
	/**
	 * All three arguments go unused, so each call yields the same keys in the same order.
	 */
	@Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
		// Title in light purple with the cost in yellow. %.0f rounds the consumption to whole
		// units, so 20.0 shows as "[20]" and 2.5 as "[3]".
		list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.YELLOW)));
		// Each empty literal renders as a blank line between key groups.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip1"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip7"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip8"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip9"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip10"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip11"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip12"));
		// tooltip12_1 is its own language entry, placed between tooltip12 and tooltip13.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip12_1"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip13"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip15"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip16"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip17"));
		list.add(Component.m_237113_(""));
		// tooltip18 closes both the single and the dual tooltips.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip18"));
		return list;
	}
	
}
