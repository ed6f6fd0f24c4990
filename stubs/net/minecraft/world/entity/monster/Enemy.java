// Stand-in for Minecraft's Enemy: plain, enough for the mod's code to run.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
