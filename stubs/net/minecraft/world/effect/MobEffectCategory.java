// Stand-in for Minecraft's MobEffectCategory: plain, enough for the mod's code to run.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL;
}
