package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class VoidedEffectHandler {

    @SubscribeEvent
    public static void magicVulnerability(LivingDamageEvent event) {

        if (!event.getEntity().m_21023_(WocRemasteredModMobEffects.VOIDED.get())) return;

        //TODO: add logic
    }

    @SubscribeEvent
    public static void disableNaturalRegen(LivingHealEvent event) {
        if (!event.getEntity().m_21023_(WocRemasteredModMobEffects.VOIDED.get())) return;

        if(event.getAmount() <= 1.0f) {
            event.setCanceled(true);
        }
    }
}
