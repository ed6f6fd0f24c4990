/*
 * Sets up one Forge SimpleChannel for the mod and registers three client-to-server packet types on
 * it, each with its own encode, decode and handle methods. register must run before any packet
 * goes through sendToServer or INSTANCE.
 */
package com.pelrelor.woc_remastered.network;

import com.pelrelor.woc_remastered.network.client.GroundSlamPacket;
import com.pelrelor.woc_remastered.network.client.SlidePacket;
import com.pelrelor.woc_remastered.network.client.WallJumpPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class WOCRNetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server accept each other only when both report the same version string, since
     * both acceptors compare against PROTOCOL_VERSION with equals.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(
                    "woc_remastered", "main" // Channel ID
            ),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * The discriminator comes from the order of the registerMessage calls, so both sides must
     * register the packets in the same order to agree on ids.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(
                packetId++, SlidePacket.class, SlidePacket::encode, SlidePacket::decode, SlidePacket::handle
        );

        INSTANCE.registerMessage(
                packetId++, WallJumpPacket.class, WallJumpPacket::encode, WallJumpPacket::decode, WallJumpPacket::handle
        );

        INSTANCE.registerMessage(
                packetId++, GroundSlamPacket.class, GroundSlamPacket::encode, GroundSlamPacket::decode, GroundSlamPacket::handle
        );

    }

    // Helper to send to server
    public static <MSG> void sendToServer(MSG msg) {
        INSTANCE.sendToServer(msg);
    }
}
