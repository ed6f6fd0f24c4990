/*
 * Spawns ground spikes as falling-block entities in three patterns: an arc in front of a wave
 * controller, an arc around a caster's facing, and a full ring around a caster. Each pattern
 * computes points on a circle and turns them into block columns starting half a block below the
 * source's bounding-box bottom. It hands each column to spawnSingleLandSpike, which searches down
 * for a model-rendered block, launches a copy of it upward and hurts living entities over that
 * spot. Only the ring variant skips repeated block positions.
 */
package com.pelrelor.woc_remastered.entity.misc.cm_falling;

import com.github.L_Ender.cataclysm.entity.effect.Cm_Falling_Block_Entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CMFallingUtils {
    public static void spawnSingleWave(
            ServerLevel level,
            LandWaveControllerEntity controller,
            int waveIndex,
            int wave,
            float spreadArc,
            float damage,
            double yKnock,
            double pushYBase,
            double pushYRandom
    ) {
        // The controller's fixed direction sets the arc's heading; center moves 1.2 blocks per
        // waveIndex along it, and waveIndex 0 keeps it on the controller.
        Vec3 dir = controller.getFixedForward().m_82541_();
        Vec3 basePos = controller.m_20182_();
        double distance = waveIndex * 1.2;
        Vec3 center = basePos.m_82549_(dir.m_82490_(distance));

        double baseAngle = Math.atan2(dir.f_82481_, dir.f_82479_);
        double spread = Math.PI * spreadArc;
        // arcLen is the arc length wave × spread made an int by m_14165_, giving about one spike
        // per block of arc: wave 4 with spreadArc 0.5 spans about 1.57 radians and about 6.3
        // blocks.
        int arcLen = Mth.m_14165_(wave * spread);
        int baseY = Mth.m_14107_(controller.m_20191_().f_82289_ - 0.5);

        for (int i = 0; i < arcLen; i++) {
            // i / (arcLen - 1) runs from 0 to 1, so theta sweeps from half a spread on one side of
            // baseAngle to half a spread on the other, with both ends included.
            double theta = baseAngle + ((i / (double)(arcLen - 1) - 0.5) * spread);
            double vx = Math.cos(theta);
            double vz = Math.sin(theta);
            // Each point lies wave blocks from the centre, so later waves form wider arcs.
            double px = center.f_82479_ + vx * wave;
            double pz = center.f_82481_ + vz * wave;
            spawnSingleLandSpike(
                    level,
                    controller.getCaster(),
                    Mth.m_14107_(px), baseY, Mth.m_14107_(pz),
                    px, pz,
                    damage,
                    vx, vz,
                    yKnock,
                    pushYBase,
                    pushYRandom
            );
        }
    }
    public static void spawnSingleWave(
            ServerLevel level,
            LivingEntity caster,
            int wave,
            float spreadArc,
            float damage,
            double yKnock,
            double pushYBase,
            double pushYRandom
    ) {
        float yaw = caster.m_146908_();
        // Converts yaw from degrees and adds a quarter turn: yaw 0 gives baseAngle π/2, direction
        // (0, 1) in x and z, and yaw 90 gives π, direction (-1, 0).
        double baseAngle = yaw * ((float) Math.PI / 180F) + Math.PI / 2;
        double spread = Math.PI * spreadArc;
        int arcLen = Mth.m_14165_(wave * spread);
        int baseY = Mth.m_14107_(caster.m_20191_().f_82289_ - 0.5);

        for (int i = 0; i < arcLen; i++) {
            double theta = baseAngle + ((i / (double)(arcLen - 1) - 0.5) * spread);
            double vx = Math.cos(theta);
            double vz = Math.sin(theta);
            // Unlike the controller overload, this arc is centred on the caster's current position
            // with no forward offset.
            double px = caster.m_20185_() + vx * wave;
            double pz = caster.m_20189_() + vz * wave;
            spawnSingleLandSpike(
                    level,
                    caster,
                    Mth.m_14107_(px), baseY, Mth.m_14107_(pz),
                    px, pz,
                    damage,
                    vx, vz,
                    yKnock,
                    pushYBase,
                    pushYRandom
            );
        }
    }
    public static void spawnCircleLandBurst(
            ServerLevel level,
            LivingEntity caster,
            float radius,
            int points,
            float damage,
            double yKnock,
            double pushYBase,
            double pushYRandom
    ) {
        int baseY = Mth.m_14107_(caster.m_20191_().f_82289_ - 0.5);
        // Packed block positions already used in this call; when several evenly spaced points fall
        // in the same column, as on small radii, only the first one spawns a spike.
        Set<Long> visited = new HashSet<>();

        for (int i = 0; i < points; i++) {
            // Spaces points evenly around a full turn; with points 8 the angle steps by π/4.
            double angle = (Math.PI * 2) / points * i;
            double vx = Math.cos(angle);
            double vz = Math.sin(angle);
            double px = caster.m_20185_() + vx * radius;
            double pz = caster.m_20189_() + vz * radius;
            int bx = Mth.m_14107_(px);
            int bz = Mth.m_14107_(pz);
            long key = BlockPos.m_121882_(bx, baseY, bz);
            if (visited.add(key)) {
                spawnSingleLandSpike(level, caster, bx, baseY, bz, px, pz, damage, vx, vz, yKnock, pushYBase, pushYRandom);
            }
        }
    }

    public static void spawnSingleLandSpike(
            ServerLevel level,
            LivingEntity caster,
            int hitX, int startY, int hitZ,
            double px, double pz,
            float damage,
            double vx, double vz,
            double yKnock,
            double pushYBase,
            double pushYRandom
    ) {
        BlockPos pos = new BlockPos(hitX, startY, hitZ);
        BlockState state = level.m_8055_(pos);
        // maxDepth bounds the search: the start block and up to 30 blocks below it are checked.
        int maxDepth = 30, i = 0;

        // Search downward for the first solid, model-rendered block
        while (i < maxDepth && state.m_60799_() != RenderShape.MODEL) {
            pos = pos.m_7495_();
            state = level.m_8055_(pos);
            i++;
        }

        // If no model-rendered block is found within that depth, nothing is spawned and nobody is
        // hit.
        if (state.m_60799_() != RenderShape.MODEL) return;

        double yOffset = 0.0D;
        // yOffset stays 0 unless the block's shape passes the m_83281_ check, in which case it
        // takes the shape's m_83297_ value on the Y axis.
        VoxelShape shape = state.m_60812_(level, pos);
        if (!shape.m_83281_()) {
            yOffset = shape.m_83297_(Direction.Axis.Y);
        }

        Cm_Falling_Block_Entity falling = new Cm_Falling_Block_Entity(
                level,
                hitX + 0.5,
                pos.m_123342_() + yOffset + 0.5,
                hitZ + 0.5,
                state,
                10
        );
        // Upward launch speed is pushYBase plus pushYRandom times a value drawn from the level's
        // random source, so pushYRandom 0 gives every spike the same speed.
        falling.m_5997_(0.0, pushYBase + level.f_46441_.m_188583_() * pushYRandom, 0.0);
        level.m_7967_(falling);

        // The hitbox is one block wide around the exact point px, pz rather than the column
        // centre, and runs from 0.5 below to 1.2 above pos.y + yOffset; with pos.y 64 and yOffset
        // 1 it spans y 64.5 to 66.2.
        AABB hitbox = new AABB(
                px - 0.5, pos.m_123342_() + yOffset - 0.5, pz - 0.5,
                px + 0.5, pos.m_123342_() + yOffset + 1.2, pz + 0.5
        );

        for (LivingEntity target : level.m_45976_(LivingEntity.class, hitbox)) {
            // The caster is never hit by its own spikes; each other living target takes damage
            // attributed to the caster, and yKnock is added to the vertical velocity it already
            // has.
            if (target != caster && target.m_6084_()) {
                target.m_6469_(level.m_269111_().m_269333_(caster), damage);
                target.m_20256_(target.m_20184_().m_82520_(0, yKnock, 0));
            }
        }
    }

}
