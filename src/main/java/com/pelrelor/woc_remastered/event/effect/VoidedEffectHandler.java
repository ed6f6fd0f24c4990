/*
 * Applies two penalties under VOIDED: in LivingDamageEvent, damage of either of the two checked
 * DamageTypes is multiplied by MAGIC_DAMAGE_FACTOR, and any heal of 1.0 or less is cancelled
 * outright while larger heals pass at their full amount.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class VoidedEffectHandler {
    private static final float MAGIC_DAMAGE_FACTOR = 1.15f;

    @SubscribeEvent
    public static void magicVulnerability(LivingDamageEvent event) {

        if (!event.getEntity().m_21023_(WocRemasteredModMobEffects.VOIDED.get())) return;

        // Only magic damage, direct or indirect, is raised, by 15%: for example 12 becomes 13.8.
        if (!event.getSource().m_276093_(DamageTypes.f_268515_) && !event.getSource().m_276093_(DamageTypes.f_268530_)) return;
        event.setAmount(event.getAmount() * MAGIC_DAMAGE_FACTOR);
    }

    @SubscribeEvent
    public static void disableNaturalRegen(LivingHealEvent event) {
        if (!event.getEntity().m_21023_(WocRemasteredModMobEffects.VOIDED.get())) return;

        // Example: heals of 0.5 or 1.0 are cancelled, while a heal of 4 passes unchanged, not
        // reduced by 1.
        if(event.getAmount() <= 1.0f) {
            event.setCanceled(true);
        }
    }
}
