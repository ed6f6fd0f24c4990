// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names, as plain instances.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = make("f_11852_");
    public static final SoundEvent f_11868_ = make("f_11868_");
    public static final SoundEvent f_11913_ = make("f_11913_");
    public static final SoundEvent f_11936_ = make("f_11936_");
    public static final SoundEvent f_12031_ = make("f_12031_");
    public static final SoundEvent f_12513_ = make("f_12513_");
    public static final SoundEvent f_12555_ = make("f_12555_");

    /**
     * Sound ids here are the field names, unlike the game's descriptive ids.
     */
    private static SoundEvent make(String field) { return new SoundEvent(new ResourceLocation("minecraft", field)); }
}
