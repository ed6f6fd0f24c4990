/*
 * Draws a WarningLineEntity as a flat textured strip. The pose is lifted 0.02 and turned by the
 * negated m_146908_ value minus 90. Two quads are then emitted from x 0 to entity.length and z
 * -half to +half. Colour comes from the entity's red, green and blue fields and getAlpha(). Every
 * vertex uses the fixed light 0xF000F0 rather than the light passed in. The m_85836_ and m_85849_
 * pair keeps the lift and turn from reaching super.m_7392_.
 */
package com.pelrelor.woc_remastered.client.renderer.effect;

import com.pelrelor.woc_remastered.entity.effect.WarningLineEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class WarningLineRenderer extends EntityRenderer<WarningLineEntity> {
    /**
     * Serves both m_5478_ and the render type in m_7392_, so the two always name the same texture.
     */
    private static final ResourceLocation WARNINGLINE = new ResourceLocation("woc_remastered","textures/particle/warning_line.png");

    @Override
    public ResourceLocation m_5478_(WarningLineEntity warningLineEntity) {
        return WARNINGLINE;
    }

    public WarningLineRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /* --------------------------------------------------------
     *  DISABLE CLIENT-SIDE CULLING (prevents the line vanishing)
     * -------------------------------------------------------- */
    @Override
    public boolean m_5523_(WarningLineEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The method ignores the frustum and camera position, so the strip is submitted even when
        // its origin is off screen. It can reach entity.length away from that origin.
        return true;          // never let the client cull it
    }

    /* --------------------------------------------------------
     *  QUAD-BASED RENDERING
     * -------------------------------------------------------- */
    @Override
    public void m_7392_(WarningLineEntity entity, float yaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffer, int light) {

        pose.m_85836_();

        // raise slightly so it doesn't z-fight with the ground
        pose.m_252880_(0.0F, 0.02F, 0.0F);
        // Example: an m_146908_ value of 0 turns the pose by -90, and a value of 90 turns it by
        // -180. The strip's length is laid out along local x, which follows this angle.
        pose.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_() - 90.0F));




        // flat on the ground, facing up
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(WARNINGLINE));

        // With a width of 2, half is 1 and the strip's edges fall at z -1 and 1.
        float half = entity.width * 0.5F;
        // Read once and shared by all eight vertices, so the whole strip fades together.
        float alpha = entity.getAlpha();

        // The matrices are read after the lift and turn, so every vertex below is placed in the
        // transformed frame. Reading them before those calls would drop both.
        PoseStack.Pose last = pose.m_85850_();
        Matrix3f normalMatrix = last.m_252943_();
        Matrix4f poseMatrix = last.m_252922_();

        // second quad repeats the first in reverse winding so both faces are drawn
        vertex(vc, poseMatrix, normalMatrix, 0.0F, 0.0F, -half, 0.0F, 0.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        // The first four corners run (0,-half), (0,half), (length,half), (length,-half). u goes 0
        // to 1 across the width and v goes 0 to 1 along the length, so one copy of the texture
        // stretches over the strip at any length.
        vertex(vc, poseMatrix, normalMatrix, 0.0F, 0.0F,  half, 1.0F, 0.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        vertex(vc, poseMatrix, normalMatrix, entity.length, 0.0F,  half, 1.0F, 1.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        vertex(vc, poseMatrix, normalMatrix, entity.length, 0.0F, -half, 0.0F, 1.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        // Each corner keeps its own u and v in reverse order, so the texture lines up on both
        // faces, and both faces share the normal (0,1,0).
        vertex(vc, poseMatrix, normalMatrix, entity.length, 0.0F, -half, 0.0F, 1.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        vertex(vc, poseMatrix, normalMatrix, entity.length, 0.0F,  half, 1.0F, 1.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        vertex(vc, poseMatrix, normalMatrix, 0.0F, 0.0F,  half, 1.0F, 0.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);
        vertex(vc, poseMatrix, normalMatrix, 0.0F, 0.0F, -half, 0.0F, 0.0F, entity.red,entity.green,entity.blue, alpha, 0xF000F0);


        // Restores the pose before super.m_7392_, so the lift and turn apply only to the strip.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffer, light);
    }

    private void vertex(VertexConsumer vc, Matrix4f poseMatrix, Matrix3f normalMatrix,
                        float x, float y, float z,
                        float u, float v, float r,float g,float b,float a, int light) {
        // Passes position through poseMatrix, then r, g, b and a, then u and v, then
        // OverlayTexture.f_118083_, the light value and the normal (0,1,0) through normalMatrix.
        // m_5752_ closes the vertex.
        vc.m_252986_(poseMatrix, x, y, z)
                .m_85950_(r,g,b,a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
