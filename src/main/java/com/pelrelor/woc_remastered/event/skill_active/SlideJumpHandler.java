package com.pelrelor.woc_remastered.event.skill_active;

import com.pelrelor.woc_remastered.capabilities.MovementCapability;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SlideJumpHandler {

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        // make sure we are only dealing with players
        if (!(event.getEntity() instanceof Player player)) return;

        // fetch capability
        MovementCapability.IMovementCapability cap = MovementCapability.get(player);
        // Players without the capability jump normally.
        if (cap == null) return;

        // check if sliding
        if (!cap.isSliding()) return;

        Vec3 motion = player.m_20184_();

        // determine jump direction
        // If moving, use current velocity. If stationary, use slide facing direction.
        Vec3 horizontal = new Vec3(motion.f_82479_, 0, motion.f_82481_);

        // Below 0.01 speed the direction comes from the stored slide yaw instead.
        if (horizontal.m_82556_() < 1.0E-4) {
            // fallback: use slide yaw
            float yaw = cap.getSlideYaw();
            float rad = (float)Math.toRadians(yaw);

            horizontal = new Vec3(
                    -Mth.m_14031_(rad),
                    0,
                    Mth.m_14089_(rad)
            );
        }

        // calculate vertical boost based on current momentum
        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // Faster slides jump higher, e.g. speed 0.6 gives 0.45 + 0.15 = 0.6.
        double verticalBoost = 0.45 + horizontalSpeed * 0.25;
        double horizontalBoost = 1.8;

        // The normalized direction is never used; the final velocity scales the raw motion.
        horizontal = horizontal.m_82541_();

        // Replaces velocity outright; vertical is set, not added, and horizontal is 1.8 times
        // current.
        player.m_20334_(
                motion.f_82479_ * horizontalBoost,
                verticalBoost,
                motion.f_82481_ * horizontalBoost
        );

        // sync and force physics state
        player.f_19812_ = true;
        player.f_19864_ = true;
        // Reset so the boosted jump cannot cause fall damage.
        player.f_19789_ = 0F;

        // reset state
        cap.setSliding(false);
    }
}
