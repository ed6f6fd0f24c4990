// Stand-in for Minecraft's PacketListener: marker for what handles packets.
package net.minecraft.network;

public interface PacketListener {
}
