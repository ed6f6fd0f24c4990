/*
 * Defines a beneficial effect that combines two vanilla multipliers with flat Epic Fight
 * stamina-regen and impact bonuses. It ties soul-trail code to the effect's lifecycle: m_6385_
 * hands the entity to SoulsTrailApply and m_6386_ hands it to SoulsTrailExpired, each only after
 * the superclass version has run.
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

public class MaleSoulsPhaseMobEffect extends MobEffect {
   public MaleSoulsPhaseMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -6298113);
      // A 0.25 MULTIPLY_TOTAL raises the final value by a quarter, for example 0.1 becomes 0.125.
      this.m_19472_(Attributes.f_22279_, "f8feac63-82c8-3d57-badf-972c6dff9d8a", 0.25, AttributeModifier.Operation.MULTIPLY_TOTAL);
      this.m_19472_(Attributes.f_22283_, "7ef138f4-9be9-335c-9639-43a2e6ec4537", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
      // The Epic Fight attributes sit behind get(), whose result is cast to Attribute for
      // m_19472_. ADDITION adds 0.6 to the base before any multipliers apply.
      this.m_19472_((Attribute)EpicFightAttributes.STAMINA_REGEN.get(), "3b8cff4b-c591-41bb-901e-41c524ae585c", 0.6, AttributeModifier.Operation.ADDITION);
      this.m_19472_((Attribute)EpicFightAttributes.IMPACT.get(), "77bbe05a-6324-4dc9-a3ac-10116f0bad60", 0.7, AttributeModifier.Operation.ADDITION);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }

   @Override
   public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      super.m_6385_(entity, attributeMap, amplifier);
      SoulsTrailApply.execute(entity);
   }

   @Override
   public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // The order mirrors m_6385_: superclass work first, then SoulsTrailExpired.
      super.m_6386_(entity, attributeMap, amplifier);
      SoulsTrailExpired.execute(entity);
   }
}
