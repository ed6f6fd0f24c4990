// Stand-in for Epic Fight's HitParticleType: a hit particle spawned at a position computed from (attacker, target); spawns are counted, not rendered.
package yesman.epicfight.particle;

import java.util.function.BiFunction;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class HitParticleType extends SimpleParticleType {
    public static final BiFunction<Entity, Entity, Vec3> FRONT_OF_EYES = (e1, e2) -> e1 == null ? Vec3.f_82478_ : e1.m_146892_().m_82549_(e1.m_20154_());
    public static final BiFunction<Entity, Entity, Vec3> ZERO = (e1, e2) -> Vec3.f_82478_;

    /** How many hit particles were spawned (tests read it). */
    public int spawned;

    public HitParticleType(boolean overrideLimiter, String name) {
        super(overrideLimiter, name);
    }

    /**
     * This stub only counts the spawn, while Epic Fight spawns the particle at the computed
     * position.
     */
    public void spawnParticleWithArgument(ServerLevel level, BiFunction<Entity, Entity, Vec3> positionGetter, BiFunction<Entity, Entity, Vec3> argumentGetter, Entity e1, Entity e2) {
        this.spawned++;
    }
}
