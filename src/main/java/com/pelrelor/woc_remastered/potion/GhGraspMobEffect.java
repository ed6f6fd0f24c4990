/*
 * Defines a neutral effect with no attribute modifiers. Its only extra behaviour is passing the
 * affected entity to GhastlyGraspApply whenever the overridden m_6385_ runs.
 */
package com.pelrelor.woc_remastered.potion;

import com.pelrelor.woc_remastered.event.effect.function.GhastlyGraspApply;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class GhGraspMobEffect extends MobEffect {
   public GhGraspMobEffect() {
      super(MobEffectCategory.NEUTRAL, -1);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }

   @Override
   public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // The superclass call runs first, then GhastlyGraspApply receives only the entity; the
      // amplifier and attribute map are not passed on.
      super.m_6385_(entity, attributeMap, amplifier);
      GhastlyGraspApply.execute(entity);
   }
}
