/*
 * Defines a rare-rarity item, built with m_41487_(1), whose tooltip is a fixed run of sixteen
 * translated lines keyed description_0 through description_15.
 */
package com.pelrelor.woc_remastered.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class GoodToKnowItem extends Item {

    /**
     * The constructor takes no arguments, so every instance gets the same properties and callers
     * cannot change them.
     */
    public GoodToKnowItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    /**
     * Lets the superclass add its lines first, then appends sixteen keys in ascending order.
     * description_0 sits directly under whatever super added, and description_15 comes last. Each
     * key goes through Component.m_237115_, so the shown text comes from the entries for those
     * keys.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(stack, level, list, flag);
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_0"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_1"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_2"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_3"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_4"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_5"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_6"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_7"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_8"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_9"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_10"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_11"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_12"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_13"));
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_14"));
        // The indices are written out one by one rather than looped, so a new key is shown only if
        // another add with the next index is placed here.
        list.add(Component.m_237115_("item.woc_remastered.good_to_know.description_15"));
    }

}
