/*
 * Innate combo skill that adds only an item tooltip to ComboBasicAttack. getTooltipOnItem returns
 * a fresh list: the skill name in yellow with its consumption appended in gold, then translated
 * lines from the sandstorm_of_wrath keys tooltip1 to tooltip15. Its arguments are not read, so
 * every item and player sees the same lines.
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

public class SandstormOfWrath extends ComboBasicAttack {
    public SandstormOfWrath(Builder builder) {
        super(builder);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // %.0f rounds the consumption to a whole number, so 40.0 shows as [40] and 39.7 also as
        // [40].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.YELLOW).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.GOLD))
        );
        list.add(Component.m_237113_(""));
        // tooltip1 stands alone between blank lines, directly under the header.
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip1"));
        list.add(Component.m_237113_(""));
        // tooltip2 to tooltip9 form one block with no spacers, the longest unbroken run in this
        // tooltip.
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip7"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip8"));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip9"));
        // From here on, each of tooltip10 to tooltip15 stands alone and is preceded by an empty
        // literal that shows as a blank line.
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip10"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip11"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip12"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip13"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip14"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.sandstorm_of_wrath.tooltip15"));
        return list;
    }
}
