// Stand-in for Epic Fight's LevelUtil: ground-slam block effects are not simulated; calls are counted for tests.
package yesman.epicfight.api.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LevelUtil {
    /** How many times circleSlamFracture ran (tests read it). */
    public static int slamCount;

    public static void circleSlamFracture(Entity caster, Level level, Vec3 center, double radius, boolean noSound, boolean noParticle, boolean hurtEntities) {
        slamCount++;
    }
}
