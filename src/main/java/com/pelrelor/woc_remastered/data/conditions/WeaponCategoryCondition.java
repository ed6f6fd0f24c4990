/*
 * Matches when a living entity patch holds a weapon of the configured category in either hand,
 * checking the main hand first and then the off hand.
 */
package com.pelrelor.woc_remastered.data.conditions;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;

import yesman.epicfight.data.conditions.Condition;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class WeaponCategoryCondition implements Condition {
    private final CapabilityItem.WeaponCategories category;

    public WeaponCategoryCondition(CapabilityItem.WeaponCategories category) {
        this.category = category;
    }

    @Override
    public boolean predicate(Object object) {
        // Any input that is not a LivingEntityPatch, including null, gives false.
        if (!(object instanceof LivingEntityPatch<?> entityPatch)) return false;


        CapabilityItem mainCap = entityPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        // A main-hand match returns early, so the off hand is never queried.
        if (mainCap != null && mainCap.getWeaponCategory() == category)
            return true;


        CapabilityItem offCap = entityPatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
        // A null capability in either hand just counts as no match.
        return offCap != null && offCap.getWeaponCategory() == category;
    }

    @Override
    public List<ParameterEditor> getAcceptingParameters(Screen screen) {
        return List.of();
    }

    @Override
    public Condition read(CompoundTag compoundTag) {
        // The category is not stored in the tag; read returns this instance with its constructor
        // category.
        return this;
    }

    @Override
    public CompoundTag serializePredicate() {
        return new CompoundTag();
    }
}
