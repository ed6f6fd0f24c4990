/*
 * Supplies the tooltip for a ComboBasicAttack skill, titled in dark purple and built mostly from
 * infernal_awoken translation keys. Four infernal_awoken_vf keys, vf tooltip1 to tooltip4, stand
 * where tooltip1, tooltip4, tooltip8 and tooltip10 would otherwise appear. Editing a shared
 * infernal_awoken key therefore also changes the text shown here.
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

public class VoidForgedInfernalAwoken extends ComboBasicAttack {
    public VoidForgedInfernalAwoken(Builder builder) {
        super(builder);
    }    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();

        // Title color is the one style difference from the other lines; the consumption is rounded
        // to a whole number, so 20.4 shows as [20].
        list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.DARK_PURPLE)
                .m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA)));

        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip1_2"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip3"));
        // The vf key takes tooltip4's slot inside the otherwise shared run from tooltip2 to
        // tooltip7.
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip7"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip3"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken.tooltip9"));
        list.add(Component.m_237113_(""));
        // This is the last line, and no blank spacer follows it.
        list.add(Component.m_237115_("skill.woc_remastered.infernal_awoken_vf.tooltip4"));
        return list;
    }
}
