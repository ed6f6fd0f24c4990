// Stand-in for Minecraft's ClientLevel: the client-side level (client side true); entities as in any Level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
