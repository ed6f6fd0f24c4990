/*
 * Defines the client model for the crystalized void spike. It builds three boxes under one root,
 * and each frame it poses them from two animation states on the entity, using keyframes from
 * crystalizedVoidSpikeAnim. The animate helper finds parts by name, so the names here must match
 * those in the animation definitions. Rendering draws the whole root.
 */
package com.pelrelor.woc_remastered.client.models.projectile;

import com.pelrelor.woc_remastered.client.models.animations.crystalizedVoidSpikeAnim;
import com.pelrelor.woc_remastered.entity.projectile.Crystalized_Void_Spike;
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
 * Three placeholder spikes, "spike1" to "spike3", hung from the root. The rise and waiting
 * animations target those names.
 */
public class Crystalized_VoidSpike_Model<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("woc_remastered","crystalized_voidspike_model"), "main");
	/**
	 * No child references are kept; animation and rendering reach the spikes through the root.
	 */
	private final ModelPart root;

	public Crystalized_VoidSpike_Model(ModelPart root) {
		// The root must come from this class's baked layer for the animations to find spike1 to
		// spike3.
		this.root = root;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// One plain upright box per spike, set around the centre.
		partdefinition.m_171599_("spike1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-2.0F, -16.0F, -2.0F, 4.0F, 16.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
		// spike2 is 3 by 12 by 3 and stands 4 units toward +x and 2 toward +z. Its texture area
		// starts at 16 because spike1's 4-wide, 4-deep box uses 2 × (4 + 4) = 16 columns. spike3
		// then starts at 16 + 2 × (3 + 3) = 28.
		partdefinition.m_171599_("spike2", CubeListBuilder.m_171558_().m_171514_(16, 0).m_171488_(-1.5F, -12.0F, -1.5F, 3.0F, 12.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(4.0F, 24.0F, 2.0F));
		partdefinition.m_171599_("spike3", CubeListBuilder.m_171558_().m_171514_(28, 0).m_171488_(-1.5F, -10.0F, -1.5F, 3.0F, 10.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-4.0F, 24.0F, -2.0F));

		// All three texture areas fit within 64 by 32: the last one ends at 28 + 12 = 40 columns.
		return LayerDefinition.m_171565_(meshdefinition, 64, 32);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Each part returns to its default pose before the animations are applied.
		this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
		// The entity starts one state and stops the other, so at most one of these plays.
		Crystalized_Void_Spike spike = (Crystalized_Void_Spike) entity;
		// The helper advances only a started state. Speed 1.0 plays the keyframes at their
		// authored rate, timed from ageInTicks.
		this.m_233385_(spike.getAnimationState("rise"), crystalizedVoidSpikeAnim.rise, ageInTicks, 1.0f);
		this.m_233385_(spike.getAnimationState("waiting"), crystalizedVoidSpikeAnim.waiting, ageInTicks, 1.0f);
	}

	@Override
	public ModelPart m_142109_() {
		return root;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The whole root is drawn, so each of the three spikes renders with its current animated
		// pose.
		root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
