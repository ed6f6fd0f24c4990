/*
 * Defines four armor items, one per slot. Each nested subclass only fixes its slot and passes
 * fresh default properties to the abstract base, which always uses the netherite material.
 * Defence, toughness and durability therefore follow vanilla netherite for each slot.
 */
package com.pelrelor.woc_remastered.item.armor_item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

/**
 * Light witherite set worn by MechX-12, which looks each piece up by its registry name. Every
 * piece shares one vanilla material.
 */
public abstract class Witherite_Light_Armor extends ArmorItem {
    public Witherite_Light_Armor(ArmorItem.Type type, Item.Properties properties) {
        // The Type argument picks the slot, and with it the slot's share of the material's defence
        // and durability.
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    public static class Helmet extends Witherite_Light_Armor {
        /**
         * No-argument constructors, so each piece can be built without outside properties.
         */
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Item.Properties());
        }
    }

    public static class Chestplate extends Witherite_Light_Armor {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
        }
    }

    public static class Leggings extends Witherite_Light_Armor {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Item.Properties());
        }
    }

    public static class Boots extends Witherite_Light_Armor {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Item.Properties());
        }
    }
}
