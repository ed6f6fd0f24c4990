// Stand-in for Minecraft's ClientGamePacketListener: marker for client-bound game packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
