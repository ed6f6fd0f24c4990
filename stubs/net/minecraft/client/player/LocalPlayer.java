// Stand-in for Minecraft's LocalPlayer: the client's own player; the launcher makes it and puts it in Minecraft.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
