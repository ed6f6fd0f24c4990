/*
 * Defines a harmful effect that registers two MULTIPLY_TOTAL modifiers of -0.1 on two vanilla
 * attributes, so each final value is multiplied by 0.9 at amplifier 0.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class CrystalizedMobEffect extends MobEffect {
   public CrystalizedMobEffect() {
      super(MobEffectCategory.HARMFUL, -19457);
      this.m_19472_(Attributes.f_22284_, "ce40f413-aba8-30e4-9060-0cb33b32b01f", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22281_, "484b8b14-2b78-32d5-92c9-0d9717370c00", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   /**
    * Returns true for every duration and amplifier, so the result never depends on remaining time.
    */
   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
