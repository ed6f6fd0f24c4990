/*
 * Holds Ignis fireballs still for a set number of server ticks, then launches each one. A live
 * target is aimed at through its current hitbox centre; a target that is gone or dead gets the
 * direction given when the shot was queued. add puts shots in a shared static list, the server
 * tick handler calls tick once per tick, and each shot leaves the list on the tick it fires.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class IgnisFbDelayManager {

    private static class PendingShot {
        Ignis_Fireball_Entity fireball;
        /**
         * Weak, so a queued shot does not keep its target reachable; once the reference is cleared
         * the shot falls back to initialDir.
         */
        WeakReference<LivingEntity> target;
        Vec3 initialDir;
        int ticks;
        float velocity;
        float inaccuracy;

        PendingShot(Ignis_Fireball_Entity fireball, LivingEntity target, Vec3 initialDir, int ticks, float velocity, float inaccuracy) {
            this.fireball = fireball;
            this.target = new WeakReference<>(target);
            this.initialDir = initialDir;
            this.ticks = ticks;
            this.velocity = velocity;
            this.inaccuracy = inaccuracy;
        }
    }

    /**
     * Static and shared by every level, and touched only from add and tick.
     */
    private static final List<PendingShot> pending = new ArrayList<>();

    public static void add(Ignis_Fireball_Entity fb, LivingEntity target, Vec3 initialDir, int delay, float velocity, float inaccuracy) {
        fb.setFired(false); // Held, not fired yet
        fb.m_20256_(Vec3.f_82478_); // Ensures velocity is zero
        pending.add(new PendingShot(fb, target, initialDir, delay, velocity, inaccuracy));
    }

    /**
     * Once a server tick, after every level has ticked; the level is not used.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) tick(null);
    }

    public static void tick(ServerLevel level) {
        pending.removeIf(shot -> {
            // The count drops before the test, so a delay of 3 holds the fireball for two calls
            // and fires on the third, while a delay of 0 or 1 fires on the first call.
            shot.ticks--;

            if (shot.ticks > 0) {
                // While waiting, ensure fireball stays still
                shot.fireball.m_20256_(Vec3.f_82478_);
                return false;
            }

            // Recalculate direction based on current target position
            LivingEntity t = shot.target.get();
            Vec3 shootDir = shot.initialDir;

            if (t != null && t.m_6084_()) {
                // Calculate direction to the center of the target's hitbox
                Vec3 targetPos = t.m_20191_().m_82399_();
                // This is the direction from the fireball to the target centre, normalized so that
                // only shot.velocity sets the speed.
                shootDir = targetPos.m_82546_(shot.fireball.m_20182_()).m_82541_();
            }

            shot.fireball.setFired(true);

            // Actually shoot the projectile
            shot.fireball.m_6686_(
                    shootDir.f_82479_,
                    shootDir.f_82480_,
                    shootDir.f_82481_,
                    shot.velocity,
                    shot.inaccuracy
            );

            return true; // Remove from manager
        });
    }
}
