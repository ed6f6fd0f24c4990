/*
 * Defines a beneficial effect that raises one vanilla attribute by 15% and cuts another by 75%,
 * both through MULTIPLY_TOTAL modifiers.
 */
package com.pelrelor.woc_remastered.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MultiHitSawModeMobEffect extends MobEffect {
   public MultiHitSawModeMobEffect() {
      super(MobEffectCategory.BENEFICIAL, -29612);
      this.m_19472_(Attributes.f_22283_, "43b78fb8-bbe8-3d19-82fb-4610e64e7694", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
      // An amount of -0.75 keeps a quarter of the final value, so 8.0 becomes 2.0 at amplifier 0.
      this.m_19472_(Attributes.f_22281_, "1bfe7372-aeba-3d89-b697-2443a1565f53", -0.75, AttributeModifier.Operation.MULTIPLY_TOTAL);
   }

   public boolean m_6584_(int duration, int amplifier) {
      return true;
   }
}
