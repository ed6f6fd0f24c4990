package com.pelrelor.woc_remastered.item.armor_item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

/**
 * Zertar's helmet and chestplate; the boss equips both when it is created. Only these two pieces
 * exist, and they share one vanilla material.
 */
public abstract class Zertar_Armor extends ArmorItem {
    /**
     * Both pieces get netherite's values. Only HELMET and CHESTPLATE are ever passed here.
     */
    public Zertar_Armor(ArmorItem.Type type, Item.Properties properties) {
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    public static class Helmet extends Zertar_Armor {
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Item.Properties());
        }
    }

    public static class Chestplate extends Zertar_Armor {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
        }
    }
}
