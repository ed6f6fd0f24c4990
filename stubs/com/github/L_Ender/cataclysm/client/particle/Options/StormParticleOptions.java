// Stand-in for Cataclysm's StormParticleOptions: a particle option that keeps its values (nothing is drawn here).
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public class StormParticleOptions implements ParticleOptions {
    public final double r;
    public final double g;
    public final double b;
    public final double radius;
    public final double speed;
    public final int entityId;

    public StormParticleOptions(double r, double g, double b, double radius, double speed, int entityId) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.radius = radius;
        this.speed = speed;
        this.entityId = entityId;
    }
}
