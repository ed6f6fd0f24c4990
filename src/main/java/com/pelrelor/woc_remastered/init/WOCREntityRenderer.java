/*
 * Binds renderer factories to six of the entity types from WOCREntities, on the client only,
 * because the subscriber is limited to Dist.CLIENT. Each constructor reference is stored by the
 * event and called later, when the client builds its renderers, with a context it supplies.
 */
package com.pelrelor.woc_remastered.init;

import com.pelrelor.woc_remastered.client.renderer.bosses.MechX12_Renderer;
import com.pelrelor.woc_remastered.client.renderer.bosses.Zertar_Renderer;
import com.pelrelor.woc_remastered.client.renderer.effect.WarningLineRenderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Blackhole_Renderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Crystal_Slash_Renderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Crystalized_VoidSpike_Renderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WOCREntityRenderer {
   /**
    * The event fires after entity registration, so get on each WOCREntities field returns a live
    * type. Each renderer class must have a constructor taking the event's context for its method
    * reference to fit. The wave, sandstorm and anchor types are not bound in this method.
    */
   @SubscribeEvent
   public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
      event.registerEntityRenderer(WOCREntities.MECHX_12.get(), MechX12_Renderer::new);
      event.registerEntityRenderer(WOCREntities.ZERTAR.get(), Zertar_Renderer::new);
      event.registerEntityRenderer(WOCREntities.CRYSTALIZED_VOID_SPIKE.get(), Crystalized_VoidSpike_Renderer::new);
      event.registerEntityRenderer(WOCREntities.CRYSTAL_SLASH.get(), Crystal_Slash_Renderer::new);
      event.registerEntityRenderer(WOCREntities.BLACKHOLE.get(), Blackhole_Renderer::new);
      event.registerEntityRenderer(WOCREntities.WARNING_LINE.get(), WarningLineRenderer::new);
   }
}
