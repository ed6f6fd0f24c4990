// Stand-in for Cataclysm's Monstrous_Helm (a mixin target): a plain item with the armor texture method the mod's mixin overwrites.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Monstrous_Helm extends Item {
    public Monstrous_Helm(Item.Properties properties) {
        super(properties);
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }
}
