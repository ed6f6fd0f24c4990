/*
 * Drives a ground spike that waits underground, rises, then damages and crystalizes living things
 * standing on it. The server counts `warmupDelayTicks` down past zero, and its negative values
 * time each phase: at -1 it switches to state 1 and sends entity event 4, from -8 to -21 it deals
 * damage, and it removes itself once `lifeTicks` runs out. The client starts its own `lifeTicks`
 * countdown when it receives that event and uses it to time particles and the `activateProgress`
 * animation value. State, warmup, damage and the activate flag are shared with clients through
 * synced entity data, and STATE changes switch the rise and waiting animations.
 */
package com.pelrelor.woc_remastered.entity.projectile;

import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;

public class Crystalized_Void_Spike extends Entity {
    /**
     * Server-side countdown that keeps going below zero; the attack phases are keyed to its
     * negative values.
     */
    private int warmupDelayTicks;
    /**
     * Set once the rise event has been broadcast, so state 1 and event 4 are sent only once.
     */
    private boolean sentSpikeEvent;
    /**
     * Client-only flag set by event 4; until it is set the client does not count down `lifeTicks`
     * or spawn particles.
     */
    private boolean clientSideAttackStarted;
    /**
     * Separate countdowns on each side: on the server it starts at warmup -1, and on the client it
     * starts with the first tick after event 4.
     */
    private int lifeTicks = 35;
    /**
     * Cached caster; it is null after loading until `getCaster` looks the UUID up again.
     */
    @Nullable
    private LivingEntity caster;

    @Nullable
    private UUID casterUuid;

    public AnimationState riseAnimationState = new AnimationState();
    public AnimationState waitingAnimationState = new AnimationState();
    /**
     * Hits per target UUID, used to double every second hit; it belongs to this spike alone.
     */
    private final Map<UUID, Integer> hitCounts = new HashMap<>();

    /**
     * These four values are synced to clients, and `m_8097_` registers their starting values.
     */
    private static final EntityDataAccessor<Boolean> ACTIVATE = SynchedEntityData.m_135353_(Crystalized_Void_Spike.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(Crystalized_Void_Spike.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> WARMUP = SynchedEntityData.m_135353_(Crystalized_Void_Spike.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(Crystalized_Void_Spike.class, EntityDataSerializers.f_135028_);

    /**
     * Counts up to 10 on the client while not activated and down by 1 per tick while activated;
     * the previous value is kept alongside it.
     */
    public float activateProgress;
    public float prevactivateProgress;


    public Crystalized_Void_Spike(EntityType<? extends Crystalized_Void_Spike> type, Level world) {
        super(type, world);
    }

    /**
     * Spawning constructor; a positive warmup starts in state 2 (waiting) and zero or less starts
     * in state 1 (rising).
     */
    public Crystalized_Void_Spike(Level worldIn, double x, double y, double z, float rotation, int warmupDelay, float damage, LivingEntity casterIn) {
        this(WOCREntities.CRYSTALIZED_VOID_SPIKE.get(), worldIn);
        this.warmupDelayTicks = warmupDelay;
        this.setWarmupDelay(warmupDelay);
        this.setCaster(casterIn);
        this.setDamage(damage);
        // The rotation arrives in radians and is converted to degrees, e.g. π/2 becomes 90.
        this.m_146922_(rotation * (180F / (float) Math.PI));
        this.m_6034_(x, y, z);
        // State 2 waits underground, state 1 rises immediately
        if (warmupDelay > 0)
            this.setState(2);
        else
            this.setState(1);
    }

    /**
     * Registers the starting values of the four synced fields; the constructor then overwrites
     * them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ACTIVATE, false);
        this.f_19804_.m_135372_(WARMUP, 0);
        this.f_19804_.m_135372_(DAMAGE, 0.0F);
        this.f_19804_.m_135372_(STATE, 0);
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    /**
     * Clients read the synced WARMUP copy, while the server reads its own field, which it pushes
     * into WARMUP every tick.
     */
    public int getWarmupDelay() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(WARMUP) : this.warmupDelayTicks;
    }

    public void setWarmupDelay(int delay) {
        this.warmupDelayTicks = delay;
        this.f_19804_.m_135381_(WARMUP, delay);
    }

    public void setCaster(@Nullable LivingEntity newCaster) {
        this.caster = newCaster;
        this.casterUuid = newCaster == null ? null : newCaster.m_20148_();
    }

    /**
     * Restores warmup, state, damage and the optional owner UUID; the caster entity itself is
     * resolved later by `getCaster`.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
        this.warmupDelayTicks = compound.m_128451_("Warmup");
        this.setState(compound.m_128451_("State"));
        if (compound.m_128403_("Owner")) {
            this.casterUuid = compound.m_128342_("Owner");
        }
        this.setDamage(compound.m_128457_("damage"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("Warmup", this.warmupDelayTicks);
        compound.m_128405_("State", this.getState());
        if (this.casterUuid != null) {
            compound.m_128362_("Owner", this.casterUuid);
        }
        compound.m_128350_("damage", this.getDamage());
    }

    /**
     * Looks the caster up lazily by UUID, and only on a server level; clients get whatever was set
     * directly, possibly null.
     */
    @Nullable
    public LivingEntity getCaster() {
        if (this.caster == null && this.casterUuid != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel) this.m_9236_()).m_8791_(this.casterUuid);
            if (entity instanceof LivingEntity) {
                this.caster = (LivingEntity) entity;
            }
        }

        return this.caster;
    }

    /**
     * An unknown name gets a fresh `AnimationState` that nothing else refers to.
     */
    public AnimationState getAnimationState(String animationName) {
        if ("rise".equals(animationName)) {
          return this.riseAnimationState;
        }
        if ("waiting".equals(animationName)) {
            return this.waitingAnimationState;
        }
        return new AnimationState();
    }

    /**
     * On the client, each STATE change stops both animations and then starts the one for the new
     * state (1 rise, 2 waiting) at the current tick count.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> data) {
        if (STATE.equals(data)) {
            if (this.m_9236_().f_46443_) {
                switch (this.getState()) {
                    case 0:
                        stopAllAnimationStates();
                        break;
                    case 1:
                        stopAllAnimationStates();
                        this.riseAnimationState.m_216982_(this.f_19797_);
                        break;
                    case 2:
                        stopAllAnimationStates();
                        this.waitingAnimationState.m_216982_(this.f_19797_);
                        break;
                    default:
                        break;
                }
            }
        }
        super.m_7350_(data);
    }

    public void stopAllAnimationStates() {
        this.riseAnimationState.m_216973_();
        this.waitingAnimationState.m_216973_();
    }

    public int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    public void setState(int state) {
        this.f_19804_.m_135381_(STATE, state);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The value from before this tick's change is stored before `activateProgress` is updated.
        this.prevactivateProgress = activateProgress;
        if (this.isActivate() && this.activateProgress > 0.0F) {
            this.activateProgress -= 1.0F;
        }
        if (this.m_9236_().f_46443_) {
            // The client timeline runs only after event 4; e.g. with `lifeTicks` at 35, the ring
            // effect fires on the 9th tick and the burst on the 26th.
            if (clientSideAttackStarted) {
                --this.lifeTicks;

                if (!this.isActivate()) {
                    if (activateProgress < 10.0F)
                        activateProgress += 1.0F;
                }

                // Burst of 12 particles, spread across the entity's width and rising with a random
                // upward speed of 0.3 to 0.6.
                if (lifeTicks == 9) {
                    for (int i = 0; i < 12; i++) {
                        double x = this.m_20185_() + (this.f_19796_.m_188500_() * 2.0D - 1.0D) * this.m_20205_() * 0.5D;
                        double y = this.m_20186_() + 0.05D + this.f_19796_.m_188500_();
                        double z = this.m_20189_() + (this.f_19796_.m_188500_() * 2.0D - 1.0D) * this.m_20205_() * 0.5D;
                        double xSpeed = (this.f_19796_.m_188500_() * 2.0D - 1.0D) * 0.15D;
                        double ySpeed = 0.3D + this.f_19796_.m_188500_() * 0.3D;
                        double zSpeed = (this.f_19796_.m_188500_() * 2.0D - 1.0D) * 0.15D;
                        this.m_9236_().m_7106_(ParticleTypes.f_123789_, x, y, z, xSpeed, ySpeed, zSpeed);
                    }
                }

                // Sets activate on the client and places 8 particles evenly on a circle of radius
                // 0.75, 45 degrees apart.
                if (lifeTicks == 26) {
                        int particleCount = 8;
                        for (int i = 0; i < particleCount; i++) {
                            setActivate(true);
                            double angle = 2 * Math.PI * i / particleCount;
                            double radius = 0.75D;
                            double px = this.m_20185_() + Math.cos(angle) * radius;
                            double py = this.m_20186_() + 0.15D;
                            double pz = this.m_20189_() + Math.sin(angle) * radius;
                            this.m_9236_().m_7106_(ParticleTypes.f_123810_, px, py, pz, 0, 0.02, 0);
                        }
                }
            }
        } else {
            // The decremented value is written back through the setter so the synced WARMUP
            // follows it.
            --this.warmupDelayTicks;
            this.setWarmupDelay(warmupDelayTicks);
            // While warmup is still positive, state 2 is enforced even if something else changed
            // it.
            if (this.warmupDelayTicks > 0 && this.getState() != 2) {
                this.setState(2);
            }
            if (warmupDelayTicks < 0) {
                if (warmupDelayTicks == -5 && isActivate())
                    this.setActivate(false);

                // The damage window is warmup -8 through -21, 14 ticks; e.g. with a starting
                // warmup of 10 that is ticks 18 to 31.
                if (warmupDelayTicks < -7 && warmupDelayTicks > -22) {
                    // The hitbox is widened by 0.2 on x and z but not on y.
                    for(LivingEntity livingentity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82377_(0.2D, 0.0D, 0.2D))) {
                        damage(livingentity);
                    }
                }

                // The enclosing branch already requires a warmup below zero, so in practice this
                // fires at -1.
                if (!this.sentSpikeEvent && this.warmupDelayTicks <= 0) {
                    this.setState(1);
                    // Event 4 starts the rise on the client
                    this.m_9236_().m_7605_(this, (byte)4);
                    this.sentSpikeEvent = true;
                }

                // Starting from 35, the 36th decrement reaches -1 and removes the spike, at warmup
                // -36.
                if (--this.lifeTicks < 0) {
                    this.m_146870_();
                }
            }
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
    }

    public static void init() {
    }
    public boolean isActivate() { return this.f_19804_.m_135370_(ACTIVATE); }

    public void setActivate(boolean bool) {
        this.f_19804_.m_135381_(ACTIVATE, bool);
    }

    /**
     * Skips the caster and any target that fails the two status checks, and does nothing on ticks
     * that are not a multiple of 5, so a target in the 14-tick window is hit about three times.
     */
    private void damage(LivingEntity hitEntity) {
        LivingEntity livingentity = this.getCaster();
        if (hitEntity.m_6084_() && !hitEntity.m_20147_() && hitEntity != livingentity) {
            if (this.f_19797_ % 5 != 0) {
                return;
            }

            if (livingentity != null) {
                // Allied targets are spared when `m_7307_` holds in either direction, but only
                // when a caster is known.
                if (livingentity.m_7307_(hitEntity) || hitEntity.m_7307_(livingentity)) {
                    return;
                }
            }
            hitEntity.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.CRYSTALIZED.get(), 200, 0, false, true));

            UUID uuid = hitEntity.m_20148_();
            // With a damage of 6, successive hits on the same UUID deal 6, 12, 6, 12.
            int hitCount = hitCounts.getOrDefault(uuid, 0) + 1;
            hitCounts.put(uuid, hitCount);

            float damageToApply = getDamage();

            // Every second hit on the same target deals double damage
            if (hitCount % 2 == 0) {
                damageToApply = damageToApply * 2.0f;
            }

            // Without a resolved caster, a generic source is used; otherwise the source is built
            // from this spike and the caster.
            if (livingentity == null) {
                hitEntity.m_6469_(this.m_269291_().m_269425_(), damageToApply);
            } else {
                hitEntity.m_6469_(this.m_269291_().m_269104_(this, livingentity), damageToApply);
            }
            return;
        }
    }

    /**
     * Client handler for event 4: starts the local countdown, sets state 1, and starts the rise
     * animation unless it is already running.
     */
    @OnlyIn(Dist.CLIENT)
    public void m_7822_(byte id) {
        super.m_7822_(id);
        if (id == 4) {
            this.clientSideAttackStarted = true;
            this.setState(1);
            if (!this.riseAnimationState.m_216984_()) {
               this.riseAnimationState.m_216977_(this.f_19797_);
            }
        }
    }

    public float m_213856_() {
        return 1;
    }

    /**
     * Uses Forge's spawning packet to create the entity on clients.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

}
