/*
 * Cancels the fall event for a player carrying TECHNICAL_MACHINATION, which under Forge prevents
 * fall damage for that landing; other entities with the effect, and players without it, fall
 * normally.
 */
package com.pelrelor.woc_remastered.event.effect;

import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TMachinationHandler {

    //fall dmg
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {

        if (!(event.getEntity() instanceof Player player)) return;
        if (!player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get())) return;
        event.setCanceled(true);
    }
}
