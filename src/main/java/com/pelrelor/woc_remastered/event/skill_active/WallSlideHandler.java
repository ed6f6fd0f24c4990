/*
 * While a server-side player has the technical machination effect, turns falling against a wall
 * into a slow slide. Each tick it flags the capability as wall sliding, cuts downward speed,
 * stores a wall normal and counts slide ticks. Landing clears both the flag and the count; leaving
 * the wall clears only the flag.
 */
package com.pelrelor.woc_remastered.event.skill_active;

import com.pelrelor.woc_remastered.capabilities.MovementCapability;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class WallSlideHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get())) return;

        MovementCapability.IMovementCapability cap = MovementCapability.get(player);
        if (cap == null) return;

        // Ground Reset
        if (player.m_20096_()) {
            cap.setWallSliding(false);
            cap.setWallTicks(0);
            return;
        }

        // Check for wall
        if (!player.f_19862_) {
            cap.setWallSliding(false);

            return;
        }

        Vec3 motion = player.m_20184_();

        // Only slide if falling
        // (motion.y <= 0)
        if (motion.f_82480_ > 0) return;

        // From here the player is falling against a wall; a fall speed of -0.5 becomes -0.15 on
        // each tick this runs.
        cap.setWallSliding(true);

        // apply slowdown
        player.m_20334_(motion.f_82479_, motion.f_82480_ * 0.3, motion.f_82481_);

        // sync and force physics state
        player.f_19812_ = true;
        player.f_19864_ = true;

        // calculate wall normal for later use
        Vec3 horizontal = new Vec3(motion.f_82479_, 0, motion.f_82481_);

        // Motion is taken to point into the wall, so its reverse is stored, and near-zero
        // horizontal motion keeps the previous normal.
        if (horizontal.m_82556_() > 0.001) {
            horizontal = horizontal.m_82541_();

            // normal points AWAY from wall
            cap.setWallNormal(
                    (float) -horizontal.f_82479_,
                    (float) -horizontal.f_82481_
            );
        }

        // update timer
        cap.setWallTicks(cap.getWallTicks() + 1);
        player.f_19789_ = 0F;
    }
}
