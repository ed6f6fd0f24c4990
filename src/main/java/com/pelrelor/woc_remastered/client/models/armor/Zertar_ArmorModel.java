package com.pelrelor.woc_remastered.client.models.armor;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Armor layer for Zertar's set: the plain humanoid parts, the same boxes as the light
 * witherite layer, each grown by one unit so it sits over the body.
 */
public class Zertar_ArmorModel {
	/**
	 * This is its own layer name, so it is registered apart from the light witherite layer even
	 * though the geometry is the same.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("woc_remastered","zertar_armor"), "main");

	public static LayerDefinition createBodyLayer() {
		// Both placeholder armour layers are the same plain humanoid boxes.
		return WitheriteLight_ArmorModel.createBodyLayer();
	}
}
