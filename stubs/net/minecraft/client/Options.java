// Stand-in for Minecraft's Options: only the key mappings (vanilla movement keys plus registered ones).
package net.minecraft.client;

import java.util.Arrays;
import org.lwjgl.glfw.GLFW;

public class Options {
    /** keyUp (forward). */
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    /** keyLeft. */
    public final KeyMapping f_92086_ = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    /** keyDown (back). */
    public final KeyMapping f_92087_ = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    /** keyRight. */
    public final KeyMapping f_92088_ = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    /** keyMappings: every mapping, registered ones appended. */
    public KeyMapping[] f_92059_ = {f_92085_, f_92086_, f_92087_, f_92088_};

    /** Appends a mapping (what RegisterKeyMappingsEvent.register does). */
    public void add(KeyMapping key) {
        f_92059_ = Arrays.copyOf(f_92059_, f_92059_.length + 1);
        f_92059_[f_92059_.length - 1] = key;
    }

    /** The mapping with that name, or null. */
    public KeyMapping find(String name) {
        for (KeyMapping k : f_92059_) if (k.m_90860_().equals(name)) return k;
        return null;
    }
}
