// Stand-in for Minecraft's Difficulty: plain, enough for the mod's code to run.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
}
