/*
 * Defines a harmful effect that lowers Epic Fight max stamina by 15% and one vanilla attribute by
 * 10%, both through MULTIPLY_TOTAL modifiers.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class VoidedMobEffect extends MobEffect {
   public VoidedMobEffect() {
      super(MobEffectCategory.HARMFUL, -9558895);
      // A negative MULTIPLY_TOTAL amount shrinks the final value: at amplifier 0, max stamina of
      // 20.0 becomes 20 × (1 − 0.15) = 17.0.
      this.m_19472_((Attribute)EpicFightAttributes.MAX_STAMINA.get(), "3b8cff4b-c591-41bb-901e-41c524ae585c", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22279_, "70efc80a-baf2-3670-adfe-8c3f1e4f2f00", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
