// Stand-in for Minecraft's client singleton: holds the local player, client level and options; no window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: set by the launcher. */
    public LocalPlayer f_91074_;
    /** level: set by the launcher. */
    public ClientLevel f_91073_;
    /** options, with the key mappings. */
    public final Options f_91066_ = new Options();
    /** font. */
    public final Font f_91062_ = new Font();

    private Minecraft() {
    }

    /** getInstance. */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
