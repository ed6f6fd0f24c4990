/*
 * Draws Crystal_Slash_Entity on the client, pointing its Crystal_Slash_Model along the entity's
 * m_20184_() vector. Each m_7392_ call turns that vector into two angles in degrees and applies
 * them as rotations. It then lifts by 2.75 and scales by 2 with the first two axes negated.
 * Finally it draws the model with the fixed CRYSTAL_SLASH texture and calls the superclass.
 * m_6086_ gives a constant 15.
 */
package com.pelrelor.woc_remastered.client.renderer.projectile;

import com.pelrelor.woc_remastered.client.models.projectile.Crystal_Slash_Model;
import com.pelrelor.woc_remastered.entity.projectile.Crystal_Slash_Entity;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Crystal_Slash_Renderer extends EntityRenderer<Crystal_Slash_Entity> {
    private static final ResourceLocation CRYSTAL_SLASH = new ResourceLocation("woc_remastered", "textures/entity/projectile/crystal_slash.png");
    private final Crystal_Slash_Model model;

    public Crystal_Slash_Renderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new Crystal_Slash_Model(context.m_174023_(Crystal_Slash_Model.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(Crystal_Slash_Entity crystalslash, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        Vec3 vec3 = crystalslash.m_20184_();
        // Multiplying by 180/PI converts the radian result to degrees; the angle from m_165924_()
        // and f_82480_ is then offset by -90 and negated, so a result of 0 gives xRot 90.
        float xRot = -((float)(Mth.m_14136_(vec3.m_165924_(), vec3.f_82480_) * (double)(180F / (float)Math.PI)) - 90.0F);
        // Same conversion on f_82481_ and f_82479_, but offset by +90 before negation, so a result
        // of 0 gives yRot -90.
        float yRot = -((float)(Mth.m_14136_(vec3.f_82481_, vec3.f_82479_) * (double)(180F / (float)Math.PI)) + 90.0F);
        poseStack.m_85836_();

        // The yRot turn is applied before the xRot turn; swapping them changes the final
        // orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));


        poseStack.m_85837_(0.0, 2.75, 0.0);
        poseStack.m_85841_(-2f, -2f, 2f);
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110458_(this.m_5478_(crystalslash)));

        this.model.m_6973_(crystalslash, 0.0F, 0.0F, (float)crystalslash.f_19797_ + partialTicks, 0.0F, 0.0F);
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
        super.m_7392_(crystalslash, yaw, partialTicks, poseStack, multiBufferSource, packedLight);
    }

    @Override
    protected int m_6086_(Crystal_Slash_Entity entityIn, BlockPos partialTicks) {
        // Fixed 15 regardless of the entity or block position.
        return 15;
    }

    @Override
    public ResourceLocation m_5478_(Crystal_Slash_Entity voidspike) {
        return CRYSTAL_SLASH;
    }
}
