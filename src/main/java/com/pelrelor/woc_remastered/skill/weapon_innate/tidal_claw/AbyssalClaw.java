/*
 * Defines an innate weapon skill, registered under a fixed identifier, and builds the text shown
 * for it on an item's tooltip. The constructor passes the combo builder and the identifier to the
 * restored innate skill base. getTooltipOnItem builds a new list on each call. The list holds a
 * colored title carrying the skill's consumption cost, then translated description lines split
 * into groups by empty lines.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.tidal_claw;

import com.google.common.collect.Lists;
import com.pelrelor.woc_remastered.skill.weapon_innate.RestoredInnateSkill;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class AbyssalClaw extends RestoredInnateSkill {

    /**
     * Only the base constructor reads this identifier. The tooltip keys below are written out as
     * literals rather than built from it, so changing it leaves them as they are.
     */
    public static final String ID = "woc_remastered:abyssal_claw";

    public AbyssalClaw(ComboBasicAttack.Builder builder) {
        super(builder, ID);
    }


    /**
     * The item stack, capability and player arguments are never read, so every item with this
     * skill shows the same lines. The order of the add calls is the order in which the lines are
     * displayed.
     */
    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // Title line: the skill's translated name in light purple, followed by its consumption in
        // aqua. The cost is formatted with %.0f, which rounds to a whole number (half up), so 30.0
        // shows as "[30]" and 12.5 as "[13]".
        list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA)));
        // An empty literal component renders as a blank line separating groups of description
        // keys.
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip7"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip8"));
        list.add(Component.m_237113_(""));
        // Standalone entries, each set apart by blank lines on both sides.
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip9"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip10"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip11"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip12"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip13"));
        // A caller receives its own list, so appending to it does not change later calls.
        return list;
    }
}
