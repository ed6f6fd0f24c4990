// Stand-in for Minecraft's MobCategory: plain, enough for the mod's code to run.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC;
}
