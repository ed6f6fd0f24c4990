/*
 * Defines a second variant of the abyssal claw innate skill with its own identifier and its own
 * tooltip. Like the base skill, it passes the combo builder and identifier to the restored innate
 * skill base. It then builds a new tooltip list on each call: a colored title with the consumption
 * cost, then description lines. Those lines mix keys under this variant's abyssal_claw_gb prefix
 * with keys shared with the abyssal_claw skill.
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

public class AbyssalClawGB extends RestoredInnateSkill {

    /**
     * The tooltip keys are written out as literals, not built from this value.
     */
    public static final String ID = "woc_remastered:abyssal_claw_gb";

    public AbyssalClawGB(ComboBasicAttack.Builder builder) {
        super(builder, ID);
    }


    /**
     * None of the three arguments is read, so the result depends only on this skill's translation
     * key and consumption.
     */
    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // Title in light purple with the cost in aqua. %.0f rounds the consumption to a whole
        // number, so 25.0 shows as "[25]".
        list.add(Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA)));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip3"));
        // This group interleaves the two prefixes. The abyssal_claw tooltip4, tooltip5, tooltip7
        // and tooltip8 entries are shared, so editing those language entries changes both skills'
        // tooltips. Between them sits this variant's own tooltip4, which stands where the base
        // skill places its tooltip6.
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip7"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip8"));
        list.add(Component.m_237113_(""));
        // Five variant-only lines, with no counterpart keys in the base skill's tooltip.
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip6"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip7"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip8"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip9"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw_gb.tooltip10"));
        list.add(Component.m_237113_(""));
        // The closing group reuses the abyssal_claw tooltip11 to tooltip13 entries word for word,
        // shared with the base skill.
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip11"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip12"));
        list.add(Component.m_237115_("skill.woc_remastered.abyssal_claw.tooltip13"));
        return list;
    }
}
