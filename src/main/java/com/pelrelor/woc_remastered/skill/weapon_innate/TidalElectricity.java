/*
 * Innate combo skill that differs from ComboBasicAttack only in its item tooltip. getTooltipOnItem
 * builds a fresh list: the skill name in aqua with its consumption appended in light purple, then
 * lines from the tidal_electricity keys, split into blocks by blank literal lines. None of the
 * method's arguments are read.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate;

import com.google.common.collect.Lists;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class TidalElectricity extends ComboBasicAttack {
    public TidalElectricity(Builder builder) {
        super(builder);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // %.0f shows the consumption as a whole number, so 60.0 appears as [60].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.AQUA).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.LIGHT_PURPLE))
        );
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip1"));
        list.add(Component.m_237113_(""));
        // tooltip2 to tooltip5 form a block with no spacers, placed after tooltip1 and a blank
        // line.
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip5"));
        list.add(Component.m_237113_(""));
        // tooltip6 to tooltip8 form the next block, after a blank line.
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip7"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip8"));
        list.add(Component.m_237113_(""));
        // This block runs tooltip9 to tooltip13 and then ends with tooltip9_1, so the key order
        // here is not numeric.
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip9"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip10"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip11"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip12"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip13"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip9_1"));
        list.add(Component.m_237113_(""));
        // The last block, tooltip14 to tooltip18, has no blank line after it, so the list ends at
        // tooltip18.
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip14"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip15"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip16"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip17"));
        list.add(Component.m_237115_("skill.woc_remastered.tidal_electricity.tooltip18"));
        return list;
    }
}
