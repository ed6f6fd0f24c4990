/*
 * Extends ComboBasicAttack only to supply an item tooltip. The tooltip is a gold title from the
 * skill's translation key followed by its consumption in aqua, then the infernal_awoken lines
 * tooltip1, tooltip1_2 and tooltip2 through tooltip10, grouped by blank spacer lines.
 */
package com.pelrelor.woc_remastered.skill;

import com.google.common.collect.Lists;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class InfernalAwoken extends ComboBasicAttack {
    public InfernalAwoken(Builder builder) {
        super(builder);
    }    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        // Built anew on each call; nothing is cached between tooltip requests.
        List<Component> list = Lists.newArrayList();

        // The consumption is formatted with no decimals, rounding half up, so 7.5 appears as [8].
        list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA)));

        // Blank literals separate groups, while the run from tooltip2 to tooltip7 is printed with
        // no gaps.
        list.add(Component.m_237113_(""));
        // tooltip1_2 sits between tooltip1 and tooltip2 in display order, so a new line is placed
        // by the position of its add call, not by its key number.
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
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip8"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip9"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip10"));

        return list;
    }
}
