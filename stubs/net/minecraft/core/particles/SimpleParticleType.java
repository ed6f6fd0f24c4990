// Stand-in for Minecraft's SimpleParticleType: a particle kind that is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /** The id, for stand-ins that record particles (vanilla ones get "minecraft:<field>"). */
    public final String name;

    public SimpleParticleType(boolean overrideLimiter) { this(overrideLimiter, "unnamed"); }
    public SimpleParticleType(boolean overrideLimiter, String name) { super(overrideLimiter); this.name = name; }

    @Override public String toString() { return name; }
}
