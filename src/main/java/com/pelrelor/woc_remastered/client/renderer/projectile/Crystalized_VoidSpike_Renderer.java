/*
 * Draws Crystalized_Void_Spike on the client with a Crystalized_VoidSpike_Model and the fixed
 * VOID_SPIKE texture. Unlike the other two projectile renderers here, the turn uses only the
 * entity's m_146908_() value, with no partialTicks term. The pose is then lifted by 1.88 and
 * scaled by 1.25 with two axes negated. After drawing, the superclass method runs with the
 * original arguments.
 */
package com.pelrelor.woc_remastered.client.renderer.projectile;

import com.pelrelor.woc_remastered.client.models.projectile.Crystalized_VoidSpike_Model;
import com.pelrelor.woc_remastered.entity.projectile.Crystalized_Void_Spike;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Crystalized_VoidSpike_Renderer extends EntityRenderer<Crystalized_Void_Spike> {
    private static final ResourceLocation VOID_SPIKE = new ResourceLocation("woc_remastered", "textures/entity/projectile/crystalized_voidspike.png");
    private final Crystalized_VoidSpike_Model model;

    public Crystalized_VoidSpike_Renderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new Crystalized_VoidSpike_Model(context.m_174023_(Crystalized_VoidSpike_Model.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(Crystalized_Void_Spike Crystalized_Void_Spike, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        poseStack.m_85836_();
        // The angle is 90 minus m_146908_(), so a value of 90 gives no turn and 0 gives a 90
        // degree turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90 - Crystalized_Void_Spike.m_146908_()));
        poseStack.m_85837_(0.0, 1.88F, 0.0);
        // Offset 1.88 and scale 1.25 are smaller than the 3.5/2.5 and 2.75/2 pairs used by the
        // other projectile renderers.
        poseStack.m_85841_(-1.25f, -1.25f, 1.25f);
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110458_(this.m_5478_(Crystalized_Void_Spike)));

        // f_19797_ plus partialTicks gives the model a fractional time value.
        this.model.m_6973_(Crystalized_Void_Spike, 0.0F, 0.0F, (float)Crystalized_Void_Spike.f_19797_ + partialTicks, 0.0F, 0.0F);
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
        super.m_7392_(Crystalized_Void_Spike, entityYaw, partialTicks, poseStack, multiBufferSource, packedLight);
    }

    @Override
    protected int m_6086_(Crystalized_Void_Spike entityIn, BlockPos partialTicks) {
        // Fixed 15 whatever the entity or position.
        return 15;
    }

    @Override
    public ResourceLocation m_5478_(Crystalized_Void_Spike Crystalized_Void_Spike) {
        return VOID_SPIKE;
    }
}
