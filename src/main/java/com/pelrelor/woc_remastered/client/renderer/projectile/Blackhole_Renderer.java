/*
 * Draws Blackhole_Entity on the client with a Blackhole_Model and one fixed texture. The
 * constructor builds the model once from the layer the context returns for
 * Blackhole_Model.LAYER_LOCATION. Each m_7392_ call transforms the pose stack and asks the buffer
 * source for a buffer of the render type made from m_5478_. It then feeds the model a time value,
 * draws it untinted and defers to the superclass.
 */
package com.pelrelor.woc_remastered.client.renderer.projectile;

import com.pelrelor.woc_remastered.client.models.projectile.Blackhole_Model;
import com.pelrelor.woc_remastered.entity.projectile.Blackhole_Entity;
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
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Blackhole_Renderer extends EntityRenderer<Blackhole_Entity> {
    private static final ResourceLocation BLACKHOLE = new ResourceLocation("woc_remastered", "textures/entity/projectile/blackhole_layer.png");
    private final Blackhole_Model model;

    public Blackhole_Renderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new Blackhole_Model(context.m_174023_(Blackhole_Model.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(Blackhole_Entity Blackhole_entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        poseStack.m_85836_();
        // The angle is Mth.m_14179_ of partialTicks, f_19859_ and m_146908_(), shifted by -90
        // degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, Blackhole_entity.f_19859_, Blackhole_entity.m_146908_()) - 90));
        poseStack.m_85837_(0.0, 3.5, 0.0);
        // The three factors share the magnitude 2.5, so proportions hold, while the first two are
        // negated.
        poseStack.m_85841_(-2.5f, -2.5f, 2.5f);
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110458_(this.m_5478_(Blackhole_entity)));

        // Adding partialTicks to f_19797_ gives the model a fractional time value rather than
        // whole steps.
        this.model.m_6973_(Blackhole_entity, 0.0F, 0.0F, (float)Blackhole_entity.f_19797_ + partialTicks, 0.0F, 0.0F);
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
        // Runs after the model draw and m_85849_, with the same arguments this method received.
        super.m_7392_(Blackhole_entity, entityYaw, partialTicks, poseStack, multiBufferSource, packedLight);
    }

    @Override
    protected int m_6086_(Blackhole_Entity entityIn, BlockPos partialTicks) {
        // A fixed 10 for every entity and position; neither argument is read.
        return 10;
    }

    @Override
    public ResourceLocation m_5478_(Blackhole_Entity Blackhole_entity) {
        return BLACKHOLE;
    }
}
