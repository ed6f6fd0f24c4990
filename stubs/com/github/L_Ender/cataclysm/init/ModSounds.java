// Stand-in for Cataclysm's ModSounds registry: plain entries.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    public static final CMEntry<SoundEvent> ABYSS_BLAST_ONLY_CHARGE = sound("abyss_blast_only_charge");
    public static final CMEntry<SoundEvent> ABYSS_BLAST_ONLY_SHOOT = sound("abyss_blast_only_shoot");
    public static final CMEntry<SoundEvent> DEATH_LASER = sound("death_laser");
    public static final CMEntry<SoundEvent> ENDER_GUARDIAN_FIST = sound("ender_guardian_fist");
    public static final CMEntry<SoundEvent> HARBINGER_DEATHLASER_PREPARE = sound("harbinger_deathlaser_prepare");
    public static final CMEntry<SoundEvent> HARBINGER_LASER = sound("harbinger_laser");
    public static final CMEntry<SoundEvent> HARBINGER_PREPARE = sound("harbinger_prepare");
    public static final CMEntry<SoundEvent> HEAVY_SMASH = sound("heavy_smash");
    public static final CMEntry<SoundEvent> LEVIATHAN_STUN_ROAR = sound("leviathan_stun_roar");
    public static final CMEntry<SoundEvent> MALEDICTUS_BATTLE_CRY = sound("maledictus_battle_cry");
    public static final CMEntry<SoundEvent> MALEDICTUS_LEAP = sound("maledictus_leap");
    public static final CMEntry<SoundEvent> MALEDICTUS_SHORT_ROAR = sound("maledictus_short_roar");
    public static final CMEntry<SoundEvent> MONSTROSITYGROWL = sound("monstrositygrowl");
    public static final CMEntry<SoundEvent> REMNANT_CHARGE_ROAR = sound("remnant_charge_roar");
    public static final CMEntry<SoundEvent> REMNANT_ROAR = sound("remnant_roar");
    public static final CMEntry<SoundEvent> REMNANT_STOMP = sound("remnant_stomp");
    public static final CMEntry<SoundEvent> REMNANT_TAIL_SLAM_1 = sound("remnant_tail_slam_1");
    public static final CMEntry<SoundEvent> REMNANT_TAIL_SLAM_2 = sound("remnant_tail_slam_2");
    public static final CMEntry<SoundEvent> REMNANT_TAIL_SLAM_3 = sound("remnant_tail_slam_3");
    public static final CMEntry<SoundEvent> REMNANT_TAIL_SWING = sound("remnant_tail_swing");
    public static final CMEntry<SoundEvent> ROCKET_LAUNCH = sound("rocket_launch");
    public static final CMEntry<SoundEvent> SCYLLA_ROAR = sound("scylla_roar");
    public static final CMEntry<SoundEvent> SHREDDER_START = sound("shredder_start");
    public static final CMEntry<SoundEvent> SUPER_LIGHTNING = sound("super_lightning");
    public static final CMEntry<SoundEvent> SWORD_STOMP = sound("sword_stomp");

    /**
     * Made on first get(); Cataclysm instead registers its sounds with Forge.
     */
    private static CMEntry<SoundEvent> sound(String name) {
        return new CMEntry<>(name, () -> SoundEvent.m_262824_(new ResourceLocation("cataclysm", name)));
    }
}
