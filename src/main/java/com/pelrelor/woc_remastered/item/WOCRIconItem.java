package com.pelrelor.woc_remastered.item;

import net.minecraft.world.item.Item;

/**
 * Plain item that only serves as the creative tab's icon.
 */
public class WOCRIconItem extends Item {

    public WOCRIconItem() {
        // Default properties: a stack of up to 64, with no durability.
        super(new Item.Properties());
    }
}
