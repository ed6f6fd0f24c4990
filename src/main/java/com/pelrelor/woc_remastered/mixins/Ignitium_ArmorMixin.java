/*
 * Replaces the body of Ignitium_Armor's getArmorTexture so it returns a soul texture path while
 * the wearer has any of SOULS_PHASE, MALE_SOULS_PHASE or SOULS_GUARDIAN, and the plain ignitium
 * path otherwise.
 */
package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.items.Ignitium_Armor;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = Ignitium_Armor.class, remap = false)
public class Ignitium_ArmorMixin {

    @Nullable
    @Overwrite
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {

        // A null or non-living entity fails the instanceof test and gets the plain texture. The
        // stack and type parameters are ignored.
        if (entity instanceof LivingEntity Liv &&
                (Liv.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get()) ||
                        Liv.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get()) ||
                        Liv.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())
                ))
        {
            // Only LEGS takes the _legs suffix. Leggings under SOULS_PHASE give
            // cataclysm:textures/armor/soul_ignitium_armor_legs.png, and any other slot gives
            // soul_ignitium_armor.png.
            return "cataclysm:textures/armor/soul_ignitium_armor"
                    + (slot == EquipmentSlot.LEGS ? "_legs.png" : ".png");
        }
            return "cataclysm:textures/armor/ignitium_armor" + (slot == EquipmentSlot.LEGS ? "_legs.png" : ".png");

    }
}
