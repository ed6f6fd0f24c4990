// Stand-in for Cataclysm's GatheringWaterParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public class GatheringWaterParticleOptions implements ParticleOptions {
    public final double r;
    public final double g;
    public final double b;

    public GatheringWaterParticleOptions(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
