/*
 * Defines a neutral effect with no attribute modifiers. Its only extra behaviour is passing the
 * affected entity to ShatteredAbyssApply whenever the overridden m_6385_ runs.
 */
package com.pelrelor.woc_remastered.potion;

import com.pelrelor.woc_remastered.event.effect.function.ShatteredAbyssApply;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class ShAbyssMobEffect extends MobEffect {
   public ShAbyssMobEffect() {
      super(MobEffectCategory.NEUTRAL, -3407668);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }

   @Override
   public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
      // The superclass call runs first, then ShatteredAbyssApply receives only the entity; the
      // amplifier and attribute map are not passed on.
      super.m_6385_(entity, attributeMap, amplifier);
      ShatteredAbyssApply.execute(entity);
   }
}
