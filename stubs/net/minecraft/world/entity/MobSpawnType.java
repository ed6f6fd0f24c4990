// Stand-in for Minecraft's MobSpawnType: plain, enough for the mod's code to run.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, COMMAND, EVENT, MOB_SUMMONED;
}
