// Stand-in for Cataclysm's Cataclysm_Weapon_Item: a plain weapon item keeping its attack damage and speed.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.Item;

public class Cataclysm_Weapon_Item extends Item {
    public final double attackDamage;
    public final float attackSpeed;

    public Cataclysm_Weapon_Item(Item.Properties properties, double attackDamage, float attackSpeed) {
        super(properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }
}
