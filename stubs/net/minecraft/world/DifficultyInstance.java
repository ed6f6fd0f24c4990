// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        // Base ordinal × 0.75 only; the game adds time and moon.
        this.effective = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal() * 0.75F;
    }
}
