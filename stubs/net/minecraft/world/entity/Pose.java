// Stand-in for Minecraft's Pose: plain, enough for the mod's code to run.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING, SWIMMING, DYING;
}
