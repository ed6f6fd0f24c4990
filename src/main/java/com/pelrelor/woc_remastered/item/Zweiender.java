/*
 * Defines a Cataclysm weapon item that shows the bow use animation, reports a use duration of
 * zero, accepts only the default sword tool actions and adds one translated tooltip line.
 */
package com.pelrelor.woc_remastered.item;

import com.github.L_Ender.cataclysm.items.Cataclysm_Weapon_Item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class Zweiender extends Cataclysm_Weapon_Item {
    public Zweiender(Item.Properties properties) {
        // 11.0 and -2.6f are passed unchanged to the Cataclysm_Weapon_Item constructor, so every
        // Zweiender shares them.
        super(properties, 11.0,-2.6f);
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        // Any action outside DEFAULT_SWORD_ACTIONS returns false, whatever the superclass would
        // allow.
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(stack, level, list, flag);
        list.add(Component.m_237115_("item.woc_remastered.zweiender.desc0"));
    }
}
