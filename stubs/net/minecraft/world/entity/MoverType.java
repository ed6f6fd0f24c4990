// Stand-in for Minecraft's MoverType: plain, enough for the mod's code to run.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER;
}
