/*
 * Defines a neutral effect that gives a flat +5.0 to Epic Fight stun armor through one ADDITION
 * modifier and has no other behaviour.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class StunArmorMobEffect extends MobEffect {
   public StunArmorMobEffect() {
      super(MobEffectCategory.NEUTRAL, -25);
      // STUN_ARMOR is reached through get() and cast to Attribute. Scaled by amplifier + 1, the
      // bonus becomes 10.0 at amplifier 1.
      this.m_19472_((Attribute)EpicFightAttributes.STUN_ARMOR.get(), "861759f4-7e44-3538-9705-46c2ce979f01", 5.0, AttributeModifier.Operation.ADDITION);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
