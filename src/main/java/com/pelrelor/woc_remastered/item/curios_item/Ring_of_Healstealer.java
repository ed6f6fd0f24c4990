package com.pelrelor.woc_remastered.item.curios_item;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curios ring. It does nothing by itself: RingofHealstealerHandler looks for it in the wearer's
 * curio slots, and the ring slot accepts it through data/curios/tags/items/ring.json.
 */
public class Ring_of_Healstealer extends Item implements ICurioItem {

    /**
     * Properties come from the caller, unlike the armor pieces, which build their own.
     */
    public Ring_of_Healstealer(Item.Properties properties) {
        super(properties);
    }
}
