package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Beneficial effect with a single flat armor bonus. Combos give it by command, mostly at
 * amplifier 8, next to stun immunity and vanilla resistance.
 */
public class TrueResistanceMobEffect extends MobEffect {
   /**
    * The UUID identifies this modifier on the armor attribute. It must stay constant so the same
    * modifier is added and later removed.
    */
   public TrueResistanceMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -10066330);
      // ADDITION adds 2 armor per level, so amplifier 8 (level 9) adds 18 and amplifier 4 adds 10.
      this.m_19472_(Attributes.f_22284_, "303adfd3-b7f0-4d05-b282-0ebd536322f7", 2.0, AttributeModifier.Operation.ADDITION);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
