/*
 * Each client tick, sends one GroundSlamPacket to the server when the ground-slam binding's
 * m_90857_ value turns from false to true; holding it sends nothing more.
 */
package com.pelrelor.woc_remastered.event.keybind;

import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.network.client.GroundSlamPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class GroundSlamKeyHandler {

    /**
     * Value seen on the previous call, so sending happens only on an edge; both tick phases call
     * in, but this still limits it to one packet per press.
     */
    private static boolean lastPressed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // While f_91074_ is null nothing is read, so lastPressed keeps its old value across that
        // time.
        if (mc.f_91074_ == null) return;

        boolean pressed = WOCRKeyBinds.GROUNDSLAM_KEY.m_90857_();
        if (pressed && !lastPressed) {
            WOCRNetworkHandler.sendToServer(new GroundSlamPacket());
        }
        lastPressed = pressed;
    }
}
