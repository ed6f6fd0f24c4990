/*
 * Replaces Ignitium_Elytra_ChestPlate's getArmorTexture so it returns the soul elytra chestplate
 * texture while the entity has SOULS_PHASE, MALE_SOULS_PHASE or SOULS_GUARDIAN, and the standard
 * one otherwise.
 */
package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.items.Ignitium_Elytra_ChestPlate;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = Ignitium_Elytra_ChestPlate.class, remap = false)
public class Ignitium_Elytra_ChestPlateMixin {

    @Nullable
    @Overwrite
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Unlike the ignitium armor, the slot is not consulted, so one path serves every slot. A
        // null or non-living entity falls through to the standard texture.
        if (entity instanceof LivingEntity Liv &&
                (Liv.m_21023_(WocRemasteredModMobEffects.SOULS_PHASE.get()) ||
                        Liv.m_21023_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get()) ||
                        Liv.m_21023_(WocRemasteredModMobEffects.SOULS_GUARDIAN.get())
                ))
        {
            return "cataclysm:textures/armor/soul_ignitium_elytra_chestplate.png";
    }
        return "cataclysm:textures/armor/ignitium_elytra_chestplate.png";
    }
}
