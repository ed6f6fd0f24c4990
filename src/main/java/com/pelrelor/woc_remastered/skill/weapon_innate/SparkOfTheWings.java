/*
 * Innate combo skill whose only override is its item tooltip. getTooltipOnItem builds a new list
 * on each call: the skill name in gold with its consumption in aqua, then the spark_of_the_wings
 * keys tooltip1 to tooltip12 in order, with blank literal lines between groups. The stack,
 * capability and player arguments are unused.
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

public class SparkOfTheWings extends ComboBasicAttack {
    public SparkOfTheWings(Builder builder) {
        super(builder);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // Header line. The consumption is formatted with %.0f, so 15.2 appears as [15].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA))
        );
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip1"));
        list.add(Component.m_237113_(""));
        // tooltip2 to tooltip7 run together as one block.
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip7"));
        // After that block, tooltip8 to tooltip12 each get a blank line above them, so the
        // finished list holds 20 entries.
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip8"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip9"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip10"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip11"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.spark_of_the_wings.tooltip12"));
        return list;
    }
}
