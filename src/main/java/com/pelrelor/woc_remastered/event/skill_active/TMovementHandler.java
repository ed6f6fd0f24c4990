/*
 * Runs a ground slide on the server at the end of each player tick while the movement capability
 * reports sliding. On the ground it drives horizontal motion along the stored slide direction at a
 * fixed speed, keeps the sliding animation playing, emits sparks and counts slide ticks. In the
 * air it only clears fall distance, and ends the slide once more than 8 ticks have been counted.
 */
package com.pelrelor.woc_remastered.event.skill_active;

import com.github.L_Ender.cataclysm.init.ModParticle;
import com.pelrelor.woc_remastered.capabilities.MovementCapability;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mod.EventBusSubscriber
public class TMovementHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level = player.m_9236_();
        if (level.m_5776_()) return;

        // make sure we are only processing sliding player instances
        MovementCapability.IMovementCapability cap = MovementCapability.get(player);
        if (cap == null || !cap.isSliding()) return;

        // if player left the ground...
        if (!player.m_20096_()) {
            // Ticks are counted only on the ground, so a slide that goes airborne early stays
            // active and carries on after landing.
            player.f_19789_ = 0F;

            if (cap.getSlideTicks() > 8) {
                cap.setSliding(false);
            }
            return;
        }

        // apply slide motion
        Vec3 motion = player.m_20184_();
        // Normalizing keeps the speed fixed: a stored direction of (3, 4) becomes (0.6, 0.8),
        // which gives motion 0.36 and 0.48.
        Vec3 slideDir = new Vec3(cap.getSlideX(), 0, cap.getSlideZ()).m_82541_();

        double speed = 0.6;

        // Vertical motion is kept, so gravity still acts during the slide.
        Vec3 newMotion = new Vec3(
                slideDir.f_82479_ * speed,
                motion.f_82480_,
                slideDir.f_82481_ * speed
        );

        player.m_20256_(newMotion);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0F;

        // sliding animation
        LivingEntityPatch<?> entityPatch = (LivingEntityPatch<?>) EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
        if (entityPatch != null) {
            // The animation starts only when a different one is playing, so it does not restart
            // every tick.
            if (!(entityPatch.getAnimator().getPlayerFor(null).getAnimation().equals(WOCRAnimations.BIPED_SLIDING))) {
                entityPatch.playAnimationSynchronized(WOCRAnimations.BIPED_SLIDING, 0);
            }
        }

        // particles
        if (level instanceof ServerLevel serverLevel) {
            if (player.f_19797_ % 2 == 0) {
                for (int i = 0; i < 3; i++) {
                    serverLevel.m_8767_(
                            ModParticle.SPARK.get(),
                            player.m_20185_(),
                            player.m_20186_() + 0.05,
                            player.m_20189_(),
                            1,
                            0.1, 0.05, 0.1,
                            0.01
                    );
                }
            }
        }

        // update timer
        cap.setSlideTicks(cap.getSlideTicks() + 1);
    }
}
