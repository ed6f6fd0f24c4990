// Stand-in for Minecraft's ParticleType: a particle kind (nothing is drawn here).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /**
     * Stored but never read back; the game's ParticleType has a getter for it.
     */
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
}
