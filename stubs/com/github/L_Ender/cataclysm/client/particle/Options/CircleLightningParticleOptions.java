// Stand-in for Cataclysm's CircleLightningParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public class CircleLightningParticleOptions implements ParticleOptions {
    public final double size;
    public final double r;
    public final double g;
    public final double b;

    public CircleLightningParticleOptions(double size, double r, double g, double b) {
        this.size = size;
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
