// Stand-in for Cataclysm's ModItems registry: plain entries.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.items.Cataclysm_Weapon_Item;
import net.minecraft.world.item.Item;

/**
 * Made on first get(); Cataclysm instead registers its items with Forge.
 */
public class ModItems {
    public static final CMEntry<Item> LASER_GATLING = new CMEntry<>("laser_gatling", () -> new Item(new Item.Properties()));
    public static final CMEntry<Item> GAUNTLET_OF_BULWARK = new CMEntry<>("gauntlet_of_bulwark", () -> new Item(new Item.Properties()));
    public static final CMEntry<Item> THE_IMMOLATOR = new CMEntry<>("the_immolator", () -> new Cataclysm_Weapon_Item(new Item.Properties(), 12.0, -2.8F));
    public static final CMEntry<Item> THE_INCINERATOR = new CMEntry<>("the_incinerator", () -> new Cataclysm_Weapon_Item(new Item.Properties(), 16.0, -3.1F));
}
