/*
 * Registers six sound events with Forge's deferred sound registry under the woc_remastered
 * namespace; each constant is a handle that resolves once registration has run.
 */
package com.pelrelor.woc_remastered.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WocRemasteredModSounds {
    /**
     * Entries reach the game registry only after this DeferredRegister is attached to the mod
     * event bus, and each supplier below runs at that point, not at class load.
     */
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "woc_remastered");
    
    /**
     * Each registry name equals the path of the ResourceLocation passed to SoundEvent.m_262824_:
     * zertar_theme gives woc_remastered:zertar_theme. Keep the two strings identical when adding
     * an entry.
     */
    public static final RegistryObject<SoundEvent>
            SOULS_PHASE_START = REGISTRY.register("souls_phase_start", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered", "souls_phase_start"))),
            PARRIABLE_ATTACK_ALERT = REGISTRY.register("parriable_attack_alert", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered","parriable_attack_alert"))),
    
            ATTACK_INDICATE_1 = REGISTRY.register("attack_indicate_1", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered", "attack_indicate_1"))),
            ATTACK_INDICATE_2 = REGISTRY.register("attack_indicate_2", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered", "attack_indicate_2"))),
            MECHX_12_THEME = REGISTRY.register("mechx_12_theme", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered", "mechx_12_theme"))),
            ZERTAR_THEME = REGISTRY.register("zertar_theme", () -> SoundEvent.m_262824_(new ResourceLocation("woc_remastered", "zertar_theme")));
}
