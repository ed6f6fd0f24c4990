/*
 * Carries a client's slide request and raw movement inputs to the server, which starts or stops a
 * slide on the player's MovementCapability. A start, accepted only on the ground with the effect
 * active and no slide running, resets the tick count, stores a horizontal direction and its
 * matching yaw, and plays the sliding animation. A stop clears the flag and reserves the empty
 * animation.
 */
package com.pelrelor.woc_remastered.network.client;

import com.pelrelor.woc_remastered.capabilities.MovementCapability;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class SlidePacket {

    /**
     * Whether the client wants to slide; forward and strafe are the movement inputs used to choose
     * the slide direction.
     */
    private final boolean sliding;
    private final float forward;
    private final float strafe;

    public SlidePacket(boolean sliding, float forward, float strafe) {
        this.sliding = sliding;
        this.forward = forward;
        this.strafe = strafe;
    }

    /**
     * Field order must match decode: the boolean, then forward, then strafe.
     */
    public static void encode(SlidePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.sliding);
        buf.writeFloat(msg.forward);
        buf.writeFloat(msg.strafe);
    }

    public static SlidePacket decode(FriendlyByteBuf buf) {
        return new SlidePacket(buf.readBoolean(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(SlidePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get())) return;

            MovementCapability.IMovementCapability cap = MovementCapability.get(player);
            if (cap == null) return;

            // Must be on ground to slide
            if (!player.m_20096_()) {
                // Airborne: stop sliding once the slide has lasted more than 8 ticks
                if (cap.getSlideTicks() > 8) cap.setSliding(false);
                // Below 9 slide ticks, an airborne packet changes nothing, whatever msg.sliding
                // holds.
                return;
            }

            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);

            if (msg.sliding) {
                // A start request while already sliding is ignored, so the direction, yaw and
                // animation are fixed when the slide begins.
                if (!cap.isSliding()) {
                    cap.setSliding(true);
                    cap.setSlideTicks(0);

                    // Calculate which direction the player is actually moving
                    float strafe = msg.strafe;
                    float forward = msg.forward;

                    Vec3 slideDir;
                    // Only exact zeros take the look branch; any nonzero input, however small, is
                    // rotated by yaw instead.
                    if (forward == 0 && strafe == 0) {
                        // Standing still — slide forward in look direction
                        Vec3 look = player.m_20154_();
                        // The Y component is set to 0 so the direction has only X and Z parts.
                        slideDir = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
                    } else {
                        // Slide in movement direction relative to look direction
                        float yaw = player.m_146908_();
                        float sinYaw = (float) Math.sin(yaw * (Math.PI / 180));
                        float cosYaw = (float) Math.cos(yaw * (Math.PI / 180));

                        // Rotates the inputs by the yaw in degrees: at yaw 0 (sin 0, cos 1),
                        // forward 1 gives (0, 0, 1) and strafe 1 gives (1, 0, 0); at yaw 90,
                        // forward 1 gives (-1, 0, 0).
                        double mx = strafe * cosYaw - forward * sinYaw;
                        double mz = forward * cosYaw + strafe * sinYaw;
                        slideDir = new Vec3(mx, 0, mz).m_82541_();
                    }

                    cap.setSlideDirection(slideDir.f_82479_, slideDir.f_82481_);

                    // Yaw facing the slide direction
                    float slideYaw = (float) (Math.atan2(-slideDir.f_82479_, slideDir.f_82481_) * (180.0 / Math.PI));
                    cap.setSlideYaw(slideYaw);

                    if (patch != null) {
                        patch.playAnimationSynchronized(WOCRAnimations.BIPED_SLIDING, 0f);
                    }
                }
            } else {
                // A stop on the ground is honoured even when no slide is running, and it reserves
                // the empty animation each time a patch exists.
                cap.setSliding(false);
                if (patch != null) {
                    patch.reserveAnimation(Animations.EMPTY_ANIMATION);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
