/*
 * Defines a beneficial effect that adds one MULTIPLY_TOTAL modifier of 1.0 to a single vanilla
 * attribute, with m_6584_ always returning true.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class KnockbackResistMobEffect extends MobEffect {
   public KnockbackResistMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -6769409);
      // MULTIPLY_TOTAL multiplies the final value by 1 + amount, so 1.0 doubles it: 0.3 becomes
      // 0.6.
      this.m_19472_(Attributes.f_22278_, "92426b2f-67a7-31fc-8d6b-6f62420a7158", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
