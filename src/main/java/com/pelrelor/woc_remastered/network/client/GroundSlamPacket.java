/*
 * Handles a ground-slam request that carries no data. On the server thread it checks the sender's
 * effect, stamina and m_20096_ state, then spends 6 stamina, plays the slam animation and sets
 * three player fields.
 */
package com.pelrelor.woc_remastered.network.client;

import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class GroundSlamPacket {

    /**
     * Nothing is written because the packet has no fields; decode likewise reads nothing and
     * returns a new instance.
     */
    public static void encode(GroundSlamPacket msg, FriendlyByteBuf buf) {}

    public static GroundSlamPacket decode(FriendlyByteBuf buf) {
        return new GroundSlamPacket();
    }

    public static void handle(GroundSlamPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the checks and player changes off the network thread onto the main
        // server thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 1. Must have TM effect
            if (!player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get()))
                return;

            // 2. Must have enough stamina
            PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
            // With no patch the stamina check is skipped; with one, 5 stamina rejects the request,
            // while 6 passes and leaves 0 after the deduction below.
            if (patch != null && patch.getStamina() < 6)
                return;

            // 3. Must be airborne
            if (player.m_20096_())
                return;

            // Consume stamina and play the slam animation
            if (patch != null) {
                patch.setStamina(patch.getStamina() - 6);
                patch.playAnimationSynchronized(WOCRAnimations.TM_GROUND_SLAM, 0f);
            }

            // Force a movement sync to the client and reset fall distance
            player.f_19812_ = true;
            player.f_19864_ = true;
            // These fields are set even when no patch was found and so no stamina was spent or
            // animation played.
            player.f_19789_ = 0;
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
