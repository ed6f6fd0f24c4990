package com.pelrelor.woc_remastered.event.entity.zertar;

import com.pelrelor.woc_remastered.init.WocRemasteredModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Runs for every hit on Zertar, before its immunity checks, so an ignored hit still counts. The
 * first hit starts the boss's theme.
 */
public class ZertarIsHurt {
    /**
     * The key is prefixed with the mod id, so it does not clash with other entries in the entity's
     * persistent data.
     */
    private static final String THEME_STARTED = "woc_remastered:zertar_theme_started";

    /**
     * The sound plays at x, y and z, which callers pass as the boss's own position.
     */
    public static void execute(Level world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        // The sound is played from the server, which sends it to the players in range.
        if (world.f_46443_) return;
        // The flag lives in the boss's persistent data, so the theme starts once per boss and not
        // again on every hit, nor after the boss is reloaded.
        CompoundTag tag = entity.getPersistentData();
        // A missing key reads as false, so a new boss passes. The flag is set before the sound
        // plays.
        if (tag.m_128471_(THEME_STARTED)) return;
        tag.m_128379_(THEME_STARTED, true);
        // Volume 4 carries the sound about 64 blocks, the boss's follow and look range.
        world.m_6263_(null, x, y, z, WocRemasteredModSounds.ZERTAR_THEME.get(), SoundSource.HOSTILE, 4.0f, 1.0f);
    }
}
