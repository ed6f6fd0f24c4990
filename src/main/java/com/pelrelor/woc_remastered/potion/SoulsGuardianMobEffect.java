/*
 * Defines a beneficial effect that adds four MULTIPLY_TOTAL boosts to vanilla attributes. It
 * shares the soul-trail hooks with the other souls effects: m_6385_ passes the entity to
 * SoulsTrailApply and m_6386_ passes it to SoulsTrailExpired, both after the superclass call.
 */
package com.pelrelor.woc_remastered.potion;

import com.pelrelor.woc_remastered.event.effect.function.SoulsTrailApply;
import com.pelrelor.woc_remastered.event.effect.function.SoulsTrailExpired;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SoulsGuardianMobEffect extends MobEffect {
   public SoulsGuardianMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -3355393);
      // Each MULTIPLY_TOTAL modifier multiplies its attribute's final value by 1 + amount, so
      // these four apply factors of 1.15, 1.05, 1.1 and 1.2 at amplifier 0.
      this.m_19472_(Attributes.f_22284_, "6e541696-6881-3496-85e7-823da1e83903", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22285_, "8d8ec04c-33b0-3217-9ccd-d476bed3d75e", 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22281_, "b18a8d18-3772-30c8-a652-cc4765b454aa", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22278_, "90f45821-d3ed-3910-9ec4-f7f5e8fb248b", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }

   @Override
   public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // The superclass call comes first so that its work is finished before SoulsTrailApply sees
      // the entity.
      super.m_6385_(entity, attributeMap, amplifier);
      SoulsTrailApply.execute(entity);
   }

   @Override
   public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // Superclass first, then SoulsTrailExpired, in the same order as m_6385_.
      super.m_6386_(entity, attributeMap, amplifier);
      SoulsTrailExpired.execute(entity);
   }
}
