// Stand-in for Cataclysm's NotSpinTrailParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Unlike a real ParticleOptions, this stub gives no particle type and has no network write.
 */
public class NotSpinTrailParticleOptions implements ParticleOptions {
    public final double r;
    public final double g;
    public final double b;
    public final double a;
    public final double scale;
    public final double rotSpeed;
    public final double spin;
    public final double lifetime;

    public NotSpinTrailParticleOptions(double r, double g, double b, double a, double scale, double rotSpeed, double spin, double lifetime) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.scale = scale;
        this.rotSpeed = rotSpeed;
        this.spin = spin;
        this.lifetime = lifetime;
    }
}
