// Stand-in for Cataclysm's ModParticle registry: plain entries.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.core.particles.SimpleParticleType;

public class ModParticle {
    public static final CMEntry<SimpleParticleType> CURSED_FLAME = particle("cursed_flame");
    public static final CMEntry<SimpleParticleType> EM_PULSE = particle("em_pulse");
    public static final CMEntry<SimpleParticleType> FLARE_EXPLODE = particle("flare_explode");
    public static final CMEntry<SimpleParticleType> IGNIS_ABYSS_EXPLODE = particle("ignis_abyss_explode");
    public static final CMEntry<SimpleParticleType> LIGHTNING_EXPLODE = particle("lightning_explode");
    public static final CMEntry<SimpleParticleType> PHANTOM_WING_FLAME = particle("phantom_wing_flame");
    public static final CMEntry<SimpleParticleType> RAIN_CLOUD = particle("rain_cloud");
    public static final CMEntry<SimpleParticleType> SHOCK_WAVE = particle("shock_wave");
    public static final CMEntry<SimpleParticleType> SOUL_LAVA = particle("soul_lava");
    public static final CMEntry<SimpleParticleType> SPARK = particle("spark");

    /**
     * Made on first get(); Cataclysm instead registers its particle types with Forge.
     */
    private static CMEntry<SimpleParticleType> particle(String name) {
        return new CMEntry<>(name, () -> new SimpleParticleType(false, "cataclysm:" + name));
    }
}
