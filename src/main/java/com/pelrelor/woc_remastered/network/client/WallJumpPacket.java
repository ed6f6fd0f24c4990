/*
 * Handles a wall-jump request that carries no data. When the sender has the effect and the
 * capability reports wall sliding, it sets a velocity away from the stored wall normal and upward
 * and sets three player fields. It then clears the wall-slide state.
 */
package com.pelrelor.woc_remastered.network.client;

import com.pelrelor.woc_remastered.capabilities.MovementCapability;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class WallJumpPacket {

    public static void encode(WallJumpPacket msg, FriendlyByteBuf buf) {}

    public static WallJumpPacket decode(FriendlyByteBuf buf) {
        return new WallJumpPacket();
    }

    public static void handle(WallJumpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get())) return;

            MovementCapability.IMovementCapability cap = MovementCapability.get(player);
            if (cap == null) return;

            // Player must be wall sliding (server confirms it)
            if (!cap.isWallSliding()) return;

            // Only the stored X and Z of the wall normal are used; Y is fixed at 0.
            Vec3 normal = new Vec3(cap.getWallNormalX(), 0, cap.getWallNormalZ()).m_82541_();
            Vec3 motion = player.m_20184_();

            // Push player away from the wall and upward, keeping part of the current horizontal motion
            Vec3 bounce = normal.m_82490_(1.2);
            // Horizontal speed is 35% of the current motion plus 1.2 times the normal: motion X
            // 0.2 with normal X 1 gives 0.07 + 1.2 = 1.27. Y is a fixed 0.72 whatever the current
            // vertical motion is.
            player.m_20334_(
                    motion.f_82479_ * 0.35 + bounce.f_82479_,
                    0.72,
                    motion.f_82481_ * 0.35 + bounce.f_82481_
            );
            player.f_19812_ = true;
            player.f_19864_ = true;
            player.f_19789_ = 0;

            // Server-side: immediately clear so no double jumps
            cap.setWallSliding(false);
            cap.setWallTicks(0);
        });
        ctx.get().setPacketHandled(true);
    }
}
