// Stand-in for Cataclysm's Ceraunus: a plain item.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.Item;

public class Ceraunus extends Item {
    public Ceraunus(Item.Properties properties) {
        super(properties);
    }
}
