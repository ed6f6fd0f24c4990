/*
 * Innate combo skill that differs from ComboBasicAttack only in its tooltip. getTooltipOnItem
 * returns a new list on each call: the skill name in gold with its consumption in aqua, then lines
 * mostly from the flame_avatar_k keys. Three of those lines come from the flame_avatar keys
 * instead. None of the method's arguments are read.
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

public class FlameAvatarKnight extends ComboBasicAttack {
    public FlameAvatarKnight(Builder builder) {
        super(builder);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // %.0f rounds the consumption to a whole number, so 12.4 gives [12].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.GOLD).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA))
        );
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip3"));
        // This line is taken from the flame_avatar set and sits just before the _k tooltip4, so
        // both key sets' tooltip4 lines appear, the shared one first.
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip6"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar_k.tooltip7"));
        list.add(Component.m_237113_(""));
        // The closing lines reuse flame_avatar tooltip7 and tooltip9, so editing those entries
        // changes the tooltips of both skills.
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip7"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.flame_avatar.tooltip9"));
        return list;
    }
}
