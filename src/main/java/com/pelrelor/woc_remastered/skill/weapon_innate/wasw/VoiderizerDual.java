/*
 * Defines a combo attack skill whose only added behavior is the tooltip it shows on an item. The
 * constructor passes the builder straight to ComboBasicAttack. getTooltipOnItem builds a new list
 * on each call: a colored title with the consumption cost, then translated lines. Many of those
 * lines reuse voiderizer_single keys, so edits to those shared language entries also appear here.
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
 * Extends ComboBasicAttack directly and defines no identifier constant. Any identity therefore
 * comes through the builder.
 */
public class VoiderizerDual extends ComboBasicAttack{

	public VoiderizerDual(Builder builder) {
		super(builder);
	}
	
	/**
	 * The item stack, capability and player are not read, so the output is the same for every
	 * holder. The order of the add calls is the display order.
	 */
	@Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
		// Title in light purple with the cost in yellow. %.0f turns a consumption of 40.0 into
		// "[40]" and 7.5 into "[8]".
		list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.YELLOW)));
		// Empty literal components produce blank separator lines.
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip1"));
		list.add(Component.m_237113_(""));
		// Shared opening group: single tooltip2 to tooltip5 and tooltip7. The dual tooltip2 key
		// stands where the single skill shows its tooltip6.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip3"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip2"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip7"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip3"));
		// The tooltip3_1 key is a separate language entry from tooltip3, and it is displayed
		// directly after it.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip3_1"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip4"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip5"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip6"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip7"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip8"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip9"));
		list.add(Component.m_237113_(""));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip10"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip11"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip12"));
		list.add(Component.m_237113_(""));
		// Single tooltip14 to tooltip16 are shared. The dual tooltip13 to tooltip15 follow where
		// the single skill has only tooltip17.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip15"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip16"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip13"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip14"));
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_dual.tooltip15"));
		list.add(Component.m_237113_(""));
		// The last line is the shared voiderizer_single tooltip18 entry.
		list.add(Component.m_237115_("skill.woc_remastered.voiderizer_single.tooltip18"));
		return list;
	}
	
}
