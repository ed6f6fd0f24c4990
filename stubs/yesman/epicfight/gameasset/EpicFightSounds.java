// Stand-in for Epic Fight's sound registry: plain sound events behind suppliers.
package yesman.epicfight.gameasset;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class EpicFightSounds {
    /**
     * These sound events are created directly and never put in a registry here, unlike Epic Fight,
     * which registers its sounds through the game registry.
     */
    private static final SoundEvent CLASH_SOUND = SoundEvent.m_262824_(new ResourceLocation("epicfight", "entity.hit.clash"));
    private static final SoundEvent BLUNT_HIT_HARD_SOUND = SoundEvent.m_262824_(new ResourceLocation("epicfight", "entity.hit.blunt_hard"));

    public static final Supplier<SoundEvent> CLASH = () -> CLASH_SOUND;
    public static final Supplier<SoundEvent> BLUNT_HIT_HARD = () -> BLUNT_HIT_HARD_SOUND;
}
