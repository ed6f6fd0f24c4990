/*
 * Registers five model layer definitions on the client, pairing each model's LAYER_LOCATION with
 * its createBodyLayer factory. The factories are passed as method references, so createBodyLayer
 * runs when the game bakes layers, not while this event is handled. Adding a model means adding
 * its location and factory here as well.
 */
package com.pelrelor.woc_remastered.init;

import com.pelrelor.woc_remastered.client.models.armor.WitheriteLight_ArmorModel;
import com.pelrelor.woc_remastered.client.models.armor.Zertar_ArmorModel;
import com.pelrelor.woc_remastered.client.models.projectile.Blackhole_Model;
import com.pelrelor.woc_remastered.client.models.projectile.Crystal_Slash_Model;
import com.pelrelor.woc_remastered.client.models.projectile.Crystalized_VoidSpike_Model;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WOCRModels {
   @SubscribeEvent
   public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
      // Two armor models come first, then the three projectile models. The projectile models match
      // the spike, slash and blackhole types given renderers in WOCREntityRenderer.
      event.registerLayerDefinition(WitheriteLight_ArmorModel.LAYER_LOCATION, WitheriteLight_ArmorModel::createBodyLayer);
      event.registerLayerDefinition(Zertar_ArmorModel.LAYER_LOCATION, Zertar_ArmorModel::createBodyLayer);
      event.registerLayerDefinition(Crystalized_VoidSpike_Model.LAYER_LOCATION, Crystalized_VoidSpike_Model::createBodyLayer);
      event.registerLayerDefinition(Crystal_Slash_Model.LAYER_LOCATION, Crystal_Slash_Model::createBodyLayer);
      event.registerLayerDefinition(Blackhole_Model.LAYER_LOCATION, Blackhole_Model::createBodyLayer);
   }
}
