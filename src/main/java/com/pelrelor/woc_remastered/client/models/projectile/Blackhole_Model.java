/*
 * Builds and drives the mesh for the black hole projectile. createBodyLayer describes one part,
 * "bone", made of an 11-unit cube, six thin slabs hugging its faces and a flat 33 by 33 sheet
 * through its middle. The constructor looks that part up by name from the root it is given, so the
 * names must match. Each frame m_6973_ runs m_233569_ on every part and then applies
 * blackHoleAnim.spin from the entity's "spin" state, and m_7695_ passes drawing on to bone.
 */
package com.pelrelor.woc_remastered.client.models.projectile;

import com.pelrelor.woc_remastered.client.models.animations.blackHoleAnim;
import com.pelrelor.woc_remastered.entity.projectile.Blackhole_Entity;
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

public class Blackhole_Model<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("woc_remastered","blackhole_model"), "main");
	private final ModelPart root;
	private final ModelPart bone;



	public Blackhole_Model(ModelPart root) {
		this.root = root;
		// Uses the same "bone" name as createBodyLayer; if the two differ, the lookup fails when
		// the model is built.
		this.bone = root.m_171324_("bone");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The core cube spans x -5 to 6, y -18 to -7 and z -6 to 5. Each 1-thick slab sits just
		// outside one face: top y -19, bottom y -7, x 6 and -6, z 5 and -7. The zero-height sheet
		// lies at y -12, near the core's middle. The part pose then shifts everything by 27 on y.
		PartDefinition bone = partdefinition.m_171599_("bone", CubeListBuilder.m_171558_().m_171514_(0, 33).m_171488_(-5.0F, -18.0F, -6.0F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.0F))
				.m_171514_(44, 33).m_171488_(-4.0F, -19.0F, -5.0F, 9.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.m_171514_(44, 43).m_171488_(-4.0F, -7.0F, -5.0F, 9.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.m_171514_(64, 53).m_171488_(-4.0F, -17.0F, 5.0F, 9.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(44, 53).m_171488_(6.0F, -17.0F, -5.0F, 1.0F, 9.0F, 9.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 55).m_171488_(-6.0F, -17.0F, -5.0F, 1.0F, 9.0F, 9.0F, new CubeDeformation(0.0F))
				.m_171514_(20, 55).m_171488_(-4.0F, -17.0F, -7.0F, 9.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 0).m_171488_(-16.0F, -12.0F, -17.0F, 33.0F, 0.0F, 33.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 27.0F, 0.0F));

		return LayerDefinition.m_171565_(meshdefinition, 256, 256);
	}


	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Order matters here: m_233569_ runs on each part reached from the root first, and
		// m_233385_ then applies spin on top of that result.
		this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
		// The cast ties this model to Blackhole_Entity despite the generic T; any other entity
		// type throws ClassCastException here.
		Blackhole_Entity blackhole = (Blackhole_Entity) entity;
        // ageInTicks is the time input, so the animation advances with the entity's age. If the
        // entity holds no state under "spin", nothing from blackHoleAnim is applied.
        this.m_233385_(blackhole.getAnimationState("spin"),blackHoleAnim.spin,ageInTicks,1.0f);
	}

	@Override
	public ModelPart m_142109_() {
		return root;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only bone receives the draw call, so any part added to root beside bone would not be
		// drawn by this method.
		bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
