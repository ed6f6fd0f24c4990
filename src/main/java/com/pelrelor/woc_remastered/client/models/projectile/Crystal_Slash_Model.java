/*
 * Defines the client model for the crystal slash projectile. The layer definition builds one part,
 * and the constructor finds it by name in the baked root. Each frame the pose setup only resets
 * parts, and rendering draws that single part.
 */
package com.pelrelor.woc_remastered.client.models.projectile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * The model is one part, "slash", hung from the root: a flat placeholder sheet. The slash has no
 * animation, so nothing moves it.
 */
public class Crystal_Slash_Model<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("woc_remastered","crystal_slash_model"), "main");
	/**
	 * The baked root; the pose reset reaches every part through it.
	 */
	private final ModelPart root;
	private final ModelPart slash;

	public Crystal_Slash_Model(ModelPart root) {
		this.root = root;
		// The lookup throws if the baked layer has no child named "slash", so this name must match
		// the one given in createBodyLayer.
		this.slash = root.m_171324_("slash");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// A 32 by 16 sheet with zero depth, standing on the pivot.
		partdefinition.m_171599_("slash", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-16.0F, -16.0F, 0.0F, 32.0F, 16.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Texture size 64 by 32. The sheet's texture area starts at 0,0.
		return LayerDefinition.m_171565_(meshdefinition, 64, 32);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Every part goes back to its built pose each frame; with nothing animating, the sheet
		// stays as defined.
		this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
	}

	@Override
	public ModelPart m_142109_() {
		return root;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The slash part is drawn itself rather than through the root, which holds only this one
		// child.
		slash.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
