/*
 * Clears a target's hurt timers whenever a projectile with the shotgun tag hurts it, so the
 * following pellets are not blocked by the usual post-hit timer.
 */
package com.pelrelor.woc_remastered.event.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ShotgunProjectileHandler {

    @SubscribeEvent
    public static void onLaserHit(LivingHurtEvent event) {
        // Only the direct damaging entity is checked, so the tag must sit on the projectile
        // itself, not on its shooter.
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) return;
        if (!projectile.getPersistentData().m_128471_("woc_remastered:is_shotgun_projectile")) return;

        LivingEntity target = event.getEntity();

        // reset hurt timers so the next projectile can deal damage right away
        target.f_20916_ = 0;

        target.f_19802_ = 0;
    }
}
