/*
 * Each client tick, reads the slide binding and four movement bindings, and only when the slide
 * value differs from the last one sent, sends a SlidePacket carrying the new value with forward
 * and strafe axes.
 */
package com.pelrelor.woc_remastered.event.keybind;

import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.network.client.SlidePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class SlideKeyHandler {

    /**
     * Last slide value sent; it starts false, so nothing is sent until the key's value first
     * becomes true.
     */
    private static boolean lastSliding = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Options options = Minecraft.m_91087_().f_91066_;
        if (mc.f_91074_ == null) return;

        boolean sliding = WOCRKeyBinds.SLIDE_KEY.m_90857_();

        // Each axis ends up -1, 0 or 1; e.g. f_92085_ and f_92087_ both held give 1 - 1 = 0.
        float forward = 0f;
        float strafe = 0f;

        if (options.f_92085_.m_90857_())      forward += 1f;
        if (options.f_92087_.m_90857_())    forward -= 1f;
        if (options.f_92086_.m_90857_())   strafe  += 1f;
        if (options.f_92088_.m_90857_())    strafe  -= 1f;

        // Axes are only sent with a slide change, so movement keys pressed later while the slide
        // value stays the same never reach the server.
        if (sliding != lastSliding) {
            lastSliding = sliding;
            WOCRNetworkHandler.sendToServer(
                    new SlidePacket(sliding, forward, strafe)
            );
        }

    }
}
