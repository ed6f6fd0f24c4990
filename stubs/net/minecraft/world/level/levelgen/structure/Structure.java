// Stand-in for Minecraft's Structure: named only as a registry and tag type (no world generation here).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
