// Stand-in for Cataclysm's LightningParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public class LightningParticleOptions implements ParticleOptions {
    public final double r;
    public final double g;
    public final double b;

    public LightningParticleOptions(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
