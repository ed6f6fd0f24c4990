/*
 * Defines a beneficial effect with one MULTIPLY_TOTAL modifier of 0.1, which lifts a single
 * vanilla attribute's final value by 10%.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TechnicalMachinationMobEffect extends MobEffect {
   public TechnicalMachinationMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -3355444);
      // For example, a final value of 0.1 becomes 0.11 at amplifier 0.
      this.m_19472_(Attributes.f_22279_, "847d59f4-8d34-3823-b6a6-37d93bfcaab6", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
