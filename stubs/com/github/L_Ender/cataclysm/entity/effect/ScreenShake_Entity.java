// Stand-in for Cataclysm's ScreenShake_Entity: a plain entity keeping what its constructor and setters get.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ScreenShake_Entity extends Entity {

    public ScreenShake_Entity(EntityType<? extends ScreenShake_Entity> type, Level level) {
        super(type, level);
    }

    public float radius;
    public float magnitude;
    public int duration;
    public int fadeDuration;

    /** Spawns a screen shake at the position on the server side (nothing shakes here; the entity records it). */
    public static void ScreenShake(Level level, Vec3 pos, float radius, float magnitude, int duration, int fadeDuration) {
        if (level.m_5776_()) return;
        ScreenShake_Entity shake = new ScreenShake_Entity(ModEntities.SCREENSHAKE.get(), level);
        shake.radius = radius;
        shake.magnitude = magnitude;
        shake.duration = duration;
        shake.fadeDuration = fadeDuration;
        shake.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        level.m_7967_(shake);
    }
}
