/*
 * Creates four key mappings in the woc_remastered category when the client key registration event
 * fires on the mod bus. It registers each one with that event and links the cataclysm skill key to
 * the combo input system.
 */
package com.pelrelor.woc_remastered.client.keybinds;

import com.pelrelor.woc_remastered.gameasset.WOCRComboTypes;
import com.p1nero.invincible.client.InputManager;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WOCRKeyBinds {

    /**
     * These stay null until registerKeys runs, so client code must not read them before key
     * registration.
     */
    public static KeyMapping EXECUTE_CA_SKILL,SLIDE_KEY,WALLJUMP_KEY,GROUNDSLAM_KEY;

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        EXECUTE_CA_SKILL = new KeyMapping("key.woc_remastered.execute_cataclysmics_skill", 67, "key.categories.woc_remastered");
        SLIDE_KEY = new KeyMapping("key.woc_remastered.slide_key", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.woc_remastered");
        WALLJUMP_KEY = new KeyMapping("key.woc_remastered.walljump_key", GLFW.GLFW_KEY_SPACE, "key.categories.woc_remastered");
        GROUNDSLAM_KEY = new KeyMapping("key.woc_remastered.groundslam_key", GLFW.GLFW_KEY_TAB, "key.categories.woc_remastered");

        event.register(EXECUTE_CA_SKILL);
        event.register(SLIDE_KEY);
        event.register(WALLJUMP_KEY);
        event.register(GROUNDSLAM_KEY);

        // Passes the same KeyMapping instance that was registered above, so the KEY_CATACLYSM_ARTS
        // combo type and the controls entry share one object.
        InputManager.register(WOCRComboTypes.KEY_CATACLYSM_ARTS, EXECUTE_CA_SKILL);
    }
}
