// Stand-in for Cataclysm's RoarParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Unlike a real ParticleOptions, this gives no particle type and no network write.
 */
public class RoarParticleOptions implements ParticleOptions {
    public final double duration;
    public final double r;
    public final double g;
    public final double b;
    public final double a;
    public final double start;
    public final double inc;
    public final double end;

    public RoarParticleOptions(double duration, double r, double g, double b, double a, double start, double inc, double end) {
        this.duration = duration;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.start = start;
        this.inc = inc;
        this.end = end;
    }
}
