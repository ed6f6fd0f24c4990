/*
 * Each client tick, sends one WallJumpPacket to the server when the wall-jump binding's m_90857_
 * value turns from false to true; holding the key sends nothing more.
 */
package com.pelrelor.woc_remastered.event.keybind;

import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.network.client.WallJumpPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class WallJumpKeyHandler {

    /**
     * Value from the previous call; updating it on every call, even when nothing is sent, keeps
     * one packet per press across both tick phases.
     */
    private static boolean lastPressed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // While f_91074_ is null nothing is read, so lastPressed keeps its old value across that
        // time.
        if (mc.f_91074_ == null) return;

        boolean pressed = WOCRKeyBinds.WALLJUMP_KEY.m_90857_();
        if (pressed && !lastPressed) {
            WOCRNetworkHandler.sendToServer(new WallJumpPacket());
        }
        lastPressed = pressed;
    }

}
