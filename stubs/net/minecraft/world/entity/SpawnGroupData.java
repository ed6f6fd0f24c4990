// Stand-in for Minecraft's SpawnGroupData: a marker for data shared by a spawn group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
