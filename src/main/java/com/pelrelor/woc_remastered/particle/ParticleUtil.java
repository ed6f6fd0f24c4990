/*
 * Computes world positions of Epic Fight armature joints and sends particles to players. The three
 * position methods combine the entity's coordinates, a rotation about Y and the joint's bound
 * transform for the animator's current pose. Two of them also apply the patch's model matrix, and
 * two accept a local offset.
 */
package com.pelrelor.woc_remastered.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ParticleUtil {

    public static Vec3 getJointWorldPos(LivingEntityPatch<?> entityPatch, Joint joint) {
        Animator animator = entityPatch.getAnimator();
        Armature armature = entityPatch.getArmature();

        // The pose is sampled at partial tick 0.5, while the model matrix below uses 1.0.
        Pose pose = animator.getPose(0.5F);
        Vec3 pos = entityPatch.getOriginal().m_20182_();

        // Model transform: translation to the entity position, a 180 degree rotation about Y, then
        // the patch's model matrix.
        OpenMatrix4f modelTF =
                OpenMatrix4f.createTranslation(
                        (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_
                ).mulBack(
                        OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS)
                                .mulBack(entityPatch.getModelMatrix(1.0F))
                );

        OpenMatrix4f jointTF =
                new OpenMatrix4f(armature.getBoundTransformFor(pose, joint))
                        .mulFront(modelTF);

        return OpenMatrix4f.transform(jointTF, Vec3.f_82478_);
    }
    public static Vec3 getJointWorldPos(LivingEntityPatch<?> entityPatch, Joint joint, Vec3f offset, float partialTicks) {
        LivingEntity entity = entityPatch.getOriginal();
        // Get bound transform for joint from animation pose
        OpenMatrix4f transformMatrix = entityPatch.getArmature().getBoundTransformFor(entityPatch.getAnimator().getPose(partialTicks), joint);
        // Apply the per-particle offset before world transform
        transformMatrix.translate(offset);
        // Orient offset based on entity facing direction
        OpenMatrix4f rotation = new OpenMatrix4f().rotate(
                -(float)(Math.toRadians(entity.f_20884_ + 180.0f)),
                new Vec3f(0, 1, 0)
        );
        // The result is written back into transformMatrix, whose translation part m30 to m32 is
        // then added to the entity coordinates.
        OpenMatrix4f.mul(rotation, transformMatrix, transformMatrix);
        // Convert matrix position to world Vec3
        Vec3 pos = new Vec3(
                transformMatrix.m30 + (float) entity.m_20185_(),
                transformMatrix.m31 + (float) entity.m_20186_(),
                transformMatrix.m32 + (float) entity.m_20189_()
        );
        return pos;
    }

    public static Vec3 jointWorldPos(ServerPlayerPatch patch, Joint joint, Vec3f localOffset) {
        LivingEntity entity = patch.getOriginal();
        // pt is fixed at 1.0 and serves as the interpolation weight between f_19854_ and friends
        // and the current coordinates, and as the partial tick for the pose and model matrix.
        float pt = 1.0F;

        OpenMatrix4f jointWorldMatrix =
                OpenMatrix4f.createTranslation(
                                MathUtils.lerpBetween((float)entity.f_19854_, (float)entity.m_20185_(), pt),
                                MathUtils.lerpBetween((float)entity.f_19855_, (float)entity.m_20186_(), pt),
                                MathUtils.lerpBetween((float)entity.f_19856_, (float)entity.m_20189_(), pt)
                        ).mulBack(
                                OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS)
                        ).mulBack(
                                patch.getModelMatrix(pt)
                        ).mulBack(
                                patch.getArmature().getBoundTransformFor(
                                        patch.getAnimator().getPose(pt),
                                        joint
                                )
                        );

        // The offset passes through the full joint world matrix, so it is rotated with the joint
        // as well as moved to its position.
        return transformLocalToWorld(jointWorldMatrix, localOffset);
    }
    /**
     * Sends the same position, count, spread and speed to each player in the collection reached
     * through the level's server, casting level to ServerLevel for every call.
     */
    public static void spawnParticles(Level level, ParticleOptions particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed, boolean force) {
        level.m_7654_().m_6846_().m_11314_().forEach(player ->((ServerLevel)level).m_8624_(player, particle, force, x, y, z, count, deltaX, deltaY, deltaZ, speed));
    }

    /**
     * Reads the matrix with translation in m30 to m32: local (1, 0, 0) with an identity rotation
     * and translation (5, 64, 2) gives (6, 64, 2).
     */
    private static Vec3 transformLocalToWorld(OpenMatrix4f mat, Vec3f local) {
        return new Vec3(
                local.x * mat.m00 + local.y * mat.m10 + local.z * mat.m20 + mat.m30,
                local.x * mat.m01 + local.y * mat.m11 + local.z * mat.m21 + mat.m31,
                local.x * mat.m02 + local.y * mat.m12 + local.z * mat.m22 + mat.m32
        );
    }

}
