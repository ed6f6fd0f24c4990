// Stand-in for Minecraft's Packet: a message for a listener (nothing is sent here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
