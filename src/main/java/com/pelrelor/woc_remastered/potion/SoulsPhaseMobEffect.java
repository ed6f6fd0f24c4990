/*
 * Defines a beneficial effect that boosts two vanilla attributes by MULTIPLY_TOTAL and grants flat
 * Epic Fight armor negation and max stamina. Its m_6385_ and m_6386_ overrides run the superclass
 * version and then the shared SoulsTrailApply or SoulsTrailExpired call on the entity.
 */
package com.pelrelor.woc_remastered.potion;

import com.pelrelor.woc_remastered.event.effect.function.SoulsTrailApply;
import com.pelrelor.woc_remastered.event.effect.function.SoulsTrailExpired;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class SoulsPhaseMobEffect extends MobEffect {
   private static final float LIFESTEAL_PERCENT = 0.15F;
   private static final int KILL_EXTENSION_TICKS = 80;

   public SoulsPhaseMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -4342273);
      // This gives a factor of 1.15 at amplifier 0. The vanilla MobEffect multiplies each amount
      // by amplifier + 1, so at amplifier 1 the amount is 0.3 and the factor is 1.3.
      this.m_19472_(Attributes.f_22281_, "0c43e9a6-a02d-3d10-b483-7e29a820006d", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22278_, "3c13568f-0e4d-3516-a48b-f9f1f3b75896", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
      // ADDITION amounts are added to the base before MULTIPLY_TOTAL modifiers, so 10.0 and 8.0
      // are flat gains. Each get() result is cast to Attribute to match m_19472_.
      this.m_19472_((Attribute)EpicFightAttributes.ARMOR_NEGATION.get(), "639d542c-bc01-441f-b154-d320a80a191c", 10.0, AttributeModifier.Operation.ADDITION);
      this.m_19472_((Attribute)EpicFightAttributes.MAX_STAMINA.get(), "01e61de6-0d45-4269-b613-184f27c0145f", 8.0, AttributeModifier.Operation.ADDITION);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }

   @Override
   public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // The superclass call comes first so that its work is finished before SoulsTrailApply runs.
      super.m_6385_(entity, attributeMap, amplifier);
      SoulsTrailApply.execute(entity);
   }

   @Override
   public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      super.m_6386_(entity, attributeMap, amplifier);
      SoulsTrailExpired.execute(entity);
   }
}
