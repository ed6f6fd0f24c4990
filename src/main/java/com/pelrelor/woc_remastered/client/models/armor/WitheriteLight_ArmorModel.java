/*
 * Builds the mesh for the light witherite armor layer. It uses the seven standard humanoid part
 * names, so a vanilla humanoid model can be baked from it. Every box takes the same inflation, and
 * each limb pivots where a humanoid body's would. Zertar_ArmorModel reuses this method unchanged.
 */
package com.pelrelor.woc_remastered.client.models.armor;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Armor layer for the light witherite set: the plain humanoid parts, each box grown by one unit so it sits over the
 * body.
 */
public class WitheriteLight_ArmorModel {
	/**
	 * Key under which this layer definition is registered and later baked; the layer name is
	 * "main".
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("woc_remastered","witherite_light_armor"), "main");

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		// Inflating by 1.0 on every side makes each box 2 units wider per axis than the body part
		// it covers, so the 8 by 8 by 8 head becomes 10 by 10 by 10.
		CubeDeformation armor = new CubeDeformation(1.0F);

		partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, armor), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// The hat part is empty but still added, because HumanoidModel looks up a child named hat
		// when it is built.
		partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, armor), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// The arms pivot at the shoulders, 5 units either side and 2 down. Their boxes are offset
		// by -3 and -1, so each arm hangs outward from its pivot.
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, armor), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
		partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, armor), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
		// The legs pivot at hip height, 12 down and 1.9 either side of centre, and both read the
		// same texture area at 0,16.
		partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, armor), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
		partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, armor), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

		// The usual 64 by 32 armor texture.
		return LayerDefinition.m_171565_(meshdefinition, 64, 32);
	}
}
