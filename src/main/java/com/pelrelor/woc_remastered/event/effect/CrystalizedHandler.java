/*
 * Scales every heal on an entity carrying CRYSTALIZED by HEAL_MULT, so a heal of 4 becomes 3.4;
 * entities without the effect heal by the full amount.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CrystalizedHandler {

    private static final float HEAL_MULT = 0.85f; // reduces healing to 85%

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {

        if (!event.getEntity().m_21023_(WocRemasteredModMobEffects.CRYSTALIZED.get())) return;

        event.setAmount(event.getAmount() * HEAL_MULT);
    }
}
