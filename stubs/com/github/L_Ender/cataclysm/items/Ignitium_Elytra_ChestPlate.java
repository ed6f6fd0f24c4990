// Stand-in for Cataclysm's Ignitium_Elytra_ChestPlate (a mixin target): a plain item with the armor texture method the mod's mixin overwrites.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ignitium_Elytra_ChestPlate extends Item {
    public Ignitium_Elytra_ChestPlate(Item.Properties properties) {
        super(properties);
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }
}
