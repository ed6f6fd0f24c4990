/*
 * Innate combo skill whose only addition to ComboBasicAttack is its item tooltip. getTooltipOnItem
 * builds a fixed list: the skill name in gold with its consumption appended in aqua, then
 * translated lines from the flame_avatar keys tooltip1 to tooltip9, split into groups by blank
 * lines. The item stack, item capability and player arguments are not read, so every caller sees
 * the same lines.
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

public class FlameAvatar extends ComboBasicAttack {
    public FlameAvatar(Builder builder) {
        super(builder);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // Header line. %.0f rounds the consumption to a whole number, so 37.6 shows as [38].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA))
        );
        // Empty literal components act as blank spacer lines. tooltip2 to tooltip5 form the only
        // run of lines with no spacer between them.
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip5"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip6"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip7"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip8"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip9"));
        return list;
    }
}
