/*
 * Replaces Monstrous_Helm's getArmorTexture so the helm shows new_monstrous.png while the wearer
 * has Cataclysm's own EFFECTMONSTROUS, and monstrous_helm.png otherwise.
 */
package com.pelrelor.woc_remastered.mixins;

import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.items.Monstrous_Helm;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = Monstrous_Helm.class, remap = false)
public class Monstrous_HelmMixin {

    @Nullable
    @Overwrite
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The gate uses cataclysm's ModEffect, not a woc_remastered effect. A non-living or null
        // entity gets monstrous_helm.png regardless of slot or stack.
        if (entity instanceof LivingEntity Liv && Liv.m_21023_(ModEffect.EFFECTMONSTROUS.get()))return "cataclysm:textures/armor/new_monstrous.png";
        else return "cataclysm:textures/armor/monstrous_helm.png";
    }
}
