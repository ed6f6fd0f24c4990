/*
 * Holds fireballs back and launches them after a delay counted in server ticks. add() marks a
 * fireball as not fired, resets its motion and queues it; each end-of-tick pass counts every entry
 * down, keeps resetting motion while waiting, and when the count runs out aims at the target if it
 * is still held and its m_6084_ is true, otherwise uses the stored direction, then fires and drops
 * the entry. One static list serves all levels.
 */
package com.pelrelor.woc_remastered.event.manager;

import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;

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
public class IgnisAbyssFbDelayManager {

    private static class PendingShot {
        Ignis_Abyss_Fireball_Entity fireball;
        /**
         * Held weakly so a queued shot does not keep its target reachable; once cleared,
         * initialDir is used.
         */
        WeakReference<LivingEntity> target;
        Vec3 initialDir;
        int ticks;
        float velocity;
        float inaccuracy;

        PendingShot(Ignis_Abyss_Fireball_Entity fb, LivingEntity t, Vec3 dir, int ticks, float vel, float acc) {
            this.fireball = fb;
            this.target = new WeakReference<>(t);
            this.initialDir = dir;
            this.ticks = ticks;
            this.velocity = vel;
            this.inaccuracy = acc;
        }
    }

    /**
     * Entries leave only through tick() when their count runs out, with one entry per add() call.
     */
    private static final List<PendingShot> pending = new ArrayList<>();

    public static void add(Ignis_Abyss_Fireball_Entity fb, LivingEntity target, Vec3 initialDir, int delay, float velocity, float inaccuracy) {
        fb.setFired(false);
        fb.m_20256_(Vec3.f_82478_);
        pending.add(new PendingShot(fb, target, initialDir, delay, velocity, inaccuracy));
    }

    /**
     * Once a server tick, after every level has ticked; the level is not used.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick advances every queued shot by one.
        if (event.phase == TickEvent.Phase.END) tick(null);
    }

    /**
     * level is never read, so one call advances shots from every level at once.
     */
    public static void tick(ServerLevel level) {
        pending.removeIf(ps -> {
            // e.g. delay 3: counts 2 and 1 keep it waiting and the third pass reaches 0 and fires;
            // a delay of 0 or 1 fires on the next pass.
            ps.ticks--;
            if (ps.ticks > 0) {
                // Keep the projectile floating in place while charging
                ps.fireball.m_20256_(Vec3.f_82478_);
                return false;
            }

            LivingEntity t = ps.target.get();
            Vec3 shootDir = ps.initialDir;

            // Aim at the target right before firing
            if (t != null && t.m_6084_()) {
                Vec3 targetPos = t.m_20191_().m_82399_();
                // Aims from the fireball's current position toward the target, so a target that
                // moved during the delay is still tracked.
                shootDir = targetPos.m_82546_(ps.fireball.m_20182_()).m_82541_();
            }

            ps.fireball.setFired(true);
            ps.fireball.m_6686_(shootDir.f_82479_, shootDir.f_82480_, shootDir.f_82481_, ps.velocity, ps.inaccuracy);
            return true;
        });
    }
}
