// Stand-in for Minecraft's InteractionHand: plain, enough for the mod's code to run.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
