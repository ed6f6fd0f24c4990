/*
 * Runs on the client during mod-bus setup and pairs the grab anchor entity type with
 * NoopRenderer's constructor, so that entity gets a renderer that draws nothing.
 */
package com.pelrelor.woc_remastered;

import com.pelrelor.woc_remastered.init.WOCREntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = havnnekmod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WOCRClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // GRAB_ANCHOR.get() is read here, after registries are filled; reading a RegistryObject
        // before that throws.
        EntityRenderers.m_174036_(WOCREntities.GRAB_ANCHOR.get(), NoopRenderer::new);
    }
    
}
