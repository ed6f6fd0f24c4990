// Stand-in for Weapons of Miracles' WOMSounds: plain sound entries.
package reascer.wom.gameasset;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class WOMSounds {
    private static final SoundEvent ENDERBLASTER_RELOAD_SOUND = SoundEvent.m_262824_(new ResourceLocation("wom", "enderblaster_reload"));
    public static final Supplier<SoundEvent> ENDERBLASTER_RELOAD = () -> ENDERBLASTER_RELOAD_SOUND;
}
