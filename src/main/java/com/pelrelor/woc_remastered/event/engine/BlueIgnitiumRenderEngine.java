/*
 * Subscribes a static handler for Epic Fight's PatchedRenderersEvent.Add on the mod event bus; the
 * class is registered only on the client distribution.
 */
package com.pelrelor.woc_remastered.event.engine;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BlueIgnitiumRenderEngine {
    @SubscribeEvent
    public static void registerRenderer(PatchedRenderersEvent.Add event) {
    }
}
