// Stand-in for Epic Fight's particle registry: plain particle types behind suppliers.
package yesman.epicfight.particle;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

public class EpicFightParticles {
    /**
     * These particle types are never registered with the game's particle registry, unlike Epic
     * Fight's, which are registered through Forge and handed out as registry objects.
     */
    private static final SimpleParticleType WHITE_AFTERIMAGE_TYPE = new SimpleParticleType(true, "epicfight:white_afterimage");
    private static final HitParticleType HIT_BLUNT_TYPE = new HitParticleType(true, "epicfight:blunt");

    public static final Supplier<SimpleParticleType> WHITE_AFTERIMAGE = () -> WHITE_AFTERIMAGE_TYPE;
    public static final Supplier<HitParticleType> HIT_BLUNT = () -> HIT_BLUNT_TYPE;
}
