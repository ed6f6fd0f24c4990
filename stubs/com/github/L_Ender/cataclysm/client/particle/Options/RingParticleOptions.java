// Stand-in for Cataclysm's RingParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Unlike a real ParticleOptions, this stub gives no particle type and has no network write.
 */
public class RingParticleOptions implements ParticleOptions {
    public final double yaw;
    public final double pitch;
    public final double duration;
    public final double r;
    public final double g;
    public final double b;
    public final double a;
    public final double scale;
    public final boolean facesCamera;
    public final double behavior;

    public RingParticleOptions(double yaw, double pitch, double duration, double r, double g, double b, double a, double scale, boolean facesCamera, double behavior) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.duration = duration;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.scale = scale;
        this.facesCamera = facesCamera;
        this.behavior = behavior;
    }
}
