// Stand-in for Minecraft's InteractionResult: plain, enough for the mod's code to run.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}
