/*
 * Keeps per-player sliding and wall-sliding state as a Forge capability. attachCapabilities gives
 * each Player entity a new MovementProvider under woc_remastered:movement, which owns one
 * MovementCapabilityImpl, and get(Player) looks it up through MOVEMENT_CAP. The state lives only
 * in memory: serializeNBT writes an empty tag and deserializeNBT reads nothing, so all fields
 * start at their defaults whenever the capability is created again.
 */
package com.pelrelor.woc_remastered.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is named, so the handler goes on the Forge event bus, where AttachCapabilitiesEvent is
 * posted.
 */
@Mod.EventBusSubscriber()
public class MovementCapability {

    /**
     * Slide direction and wall normal are each an X/Z pair, written together by one setter but
     * read back through two separate getters.
     */
    public interface IMovementCapability {
        boolean isSliding();
        void setSliding(boolean value);

        float getSlideYaw();
        void setSlideYaw(float yaw);

        int getSlideTicks();
        void setSlideTicks(int ticks);

        double getSlideX();
        double getSlideZ();
        void setSlideDirection(double x, double z);

        boolean isWallSliding();
        void setWallSliding(boolean value);

        float getWallNormalX();
        float getWallNormalZ();
        void setWallNormal(float x, float z);

        int getWallTicks();
        void setWallTicks(int ticks);
    }

    /**
     * Plain field holder with no validation or clamping; a new instance starts not sliding and not
     * wall sliding, with zero ticks, yaw, direction and normal.
     */
    public static class MovementCapabilityImpl implements IMovementCapability {
        private boolean sliding = false;
        private float slideYaw = 0f;
        private int slideTicks = 0;

        private double slideX, slideZ;

        private boolean wallSliding;
        private float wallNormalX, wallNormalZ;
        private int wallTicks;

        @Override 
        public boolean isSliding() { return sliding; }
        @Override 
        public void setSliding(boolean v) { sliding = v; }

        @Override 
        public float getSlideYaw() { return slideYaw; }
        @Override 
        public void setSlideYaw(float y) { slideYaw = y; }

        @Override 
        public int getSlideTicks() { return slideTicks; }
        @Override 
        public void setSlideTicks(int t) { slideTicks = t; }

        @Override 
        public double getSlideX() { return slideX; }
        @Override 
        public double getSlideZ() { return slideZ; }
        @Override 
        public void setSlideDirection(double x, double z) {
            slideX = x;
            slideZ = z;
        }

        // ===== Wall =====
        @Override 
        public boolean isWallSliding() { return wallSliding; }
        @Override 
        public void setWallSliding(boolean v) { wallSliding = v; }

        @Override 
        public float getWallNormalX() { return wallNormalX; }
        @Override 
        public float getWallNormalZ() { return wallNormalZ; }
        @Override 
        public void setWallNormal(float x, float z) {
            wallNormalX = x;
            wallNormalZ = z;
        }

        @Override 
        public int getWallTicks() { return wallTicks; }
        @Override 
        public void setWallTicks(int t) { wallTicks = t; }
    }

    public static class MovementProvider implements ICapabilitySerializable<CompoundTag> {

        /**
         * Filled in by Forge once the capability type is registered; the anonymous token subclass
         * carries the IMovementCapability type.
         */
        public static Capability<IMovementCapability> MOVEMENT_CAP = CapabilityManager.get(new CapabilityToken<>() {});
        private final IMovementCapability backend = new MovementCapabilityImpl();
        /**
         * Built once per provider, so every lookup on the same player returns the same backend
         * instance.
         */
        private final LazyOptional<IMovementCapability> optional = LazyOptional.of(() -> backend);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The side argument is ignored; any other capability type gets an empty optional.
            return cap == MOVEMENT_CAP ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return new CompoundTag();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {}
    }

    public static IMovementCapability get(Player player) {
        // Returns null when no movement capability is attached to the player, so callers must
        // check the result before use.
        return player.getCapability(MovementProvider.MOVEMENT_CAP).orElse(null);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Non-player entities get nothing, so the capability exists only on players.
        if (!(event.getObject() instanceof Player)) return;

        event.addCapability(
                new ResourceLocation("woc_remastered", "movement"),
                new MovementProvider()
        );
    }
}
