// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod names, as plain instances.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = make("f_123744_");
    public static final SimpleParticleType f_123745_ = make("f_123745_");
    public static final SimpleParticleType f_123756_ = make("f_123756_");
    public static final SimpleParticleType f_123760_ = make("f_123760_");
    public static final SimpleParticleType f_123789_ = make("f_123789_");
    public static final SimpleParticleType f_123809_ = make("f_123809_");
    public static final SimpleParticleType f_123810_ = make("f_123810_");
    public static final SimpleParticleType f_123812_ = make("f_123812_");

    /**
     * None of these is added to a registry, unlike the game's particle types, which are
     * registered.
     */
    private static SimpleParticleType make(String field) { return new SimpleParticleType(false, "minecraft:" + field); }
}
