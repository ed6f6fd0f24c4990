/*
 * Drives a lingering black-hole entity that moves in one of two ways on the server: it circles
 * outward and rises around the point where it was set up, or it drifts along a direction with a
 * sideways wobble. While it moves it pulls nearby living entities toward itself, periodically
 * damages those near its center, and counts down a lifespan before removing itself. Damage,
 * percent-of-max-health damage, lifespan and an animation state live in synced entity data so
 * clients see them. Clients only spawn particles and start or stop the spin animation when the
 * state changes. initSpiral and initWave both take the current position as their origin, so the
 * position must be set before either is called.
 */
package com.pelrelor.woc_remastered.entity.projectile;

import com.github.L_Ender.cataclysm.client.particle.Options.LightningParticleOptions;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.List;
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
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class Blackhole_Entity extends Entity  {
    /**
     * Cached owner; after loading only ownerUUID is known, and getOwner resolves it again on the
     * server.
     */
    private LivingEntity owner;
    private UUID ownerUUID;
    public AnimationState spinAnimationState = new AnimationState();
    private boolean initializedAnimation;
    /**
     * Center of the circular path; initSpiral and initWave set it from the current position, and
     * it is saved with the other spiral fields.
     */
    private Vec3 spiralOrigin = Vec3.f_82478_;
    private Vec3 waveDirection = Vec3.f_82478_;
    private boolean waveMode = false;
    /**
     * Wave-mode defaults, replaced by initWave: forward blocks per tick and the amplitude of the
     * sideways wobble.
     */
    private double moveSpeed = 0.06D;
    private double waveAmount = 0.065D;
    /**
     * Shared phase that grows by rotationSpeed every server tick: the angle in radians around the
     * origin in spiral mode, and the input to the wobble sine in wave mode.
     */
    private double spiralAngle;
    private double spiralRadius;
    private double targetRadius;
    /**
     * Per-tick rates for radius growth, angle step in radians and height gain; at 0.04 rad per
     * tick one full circle takes about 157 ticks.
     */
    private float outwardSpeed = 0.08F;
    private float rotationSpeed = 0.04F;
    private float upwardSpeed = 0.006F;
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(Blackhole_Entity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HP_DAMAGE = SynchedEntityData.m_135353_(Blackhole_Entity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFESPAN = SynchedEntityData.m_135353_(Blackhole_Entity.class, EntityDataSerializers.f_135028_);
    /**
     * STATE 1 means spinning and 0 means stopped; clients react to changes of it in the
     * data-update handler.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(Blackhole_Entity.class, EntityDataSerializers.f_135028_);

    public Blackhole_Entity(EntityType<? extends Blackhole_Entity> t, Level level) { super((EntityType<?>) t, level); }
    /**
     * Places the entity and sets its stats, then sets state 1 so clients start the spin;
     * initSpiral or initWave must still be called to choose the movement.
     */
    public Blackhole_Entity(Level lvl, LivingEntity owner, double x, double y, double z, float dmg, float hpDmg, int life) {
        this(WOCREntities.BLACKHOLE.get(), lvl);
        this.m_6034_(x, y, z);
        this.setDamage(dmg); this.setHpDamage(hpDmg); this.setLife(life);
        setOwner(owner); this.setState(1);
    }
    /**
     * Defaults for entities built through the type-only constructor: 8 flat damage, 10 percent of
     * max health, 160 ticks of life and state 0.
     */
    protected void m_8097_() { this.f_19804_.m_135372_(DAMAGE, 8f); this.f_19804_.m_135372_(HP_DAMAGE, 0.10f); this.f_19804_.m_135372_(LIFESPAN,160); this.f_19804_.m_135372_(STATE,0); }
    public void setOwner(@Nullable LivingEntity o){ this.owner=o; this.ownerUUID=(o==null)?null:o.m_20148_(); }
    /**
     * Resolves the owner lazily from the stored UUID, and only on a server level; on a client, or
     * when the UUID matches no living entity, it returns null and the owner is then not exempt
     * from the pull.
     */
    public LivingEntity getOwner(){ if(this.owner==null && this.ownerUUID!=null && this.m_9236_() instanceof ServerLevel sl){ Entity e=sl.m_8791_(this.ownerUUID); if(e instanceof LivingEntity le) this.owner=le; } return this.owner; }
    public void setDamage(float d){ this.f_19804_.m_135381_(DAMAGE, d); } public float getDamage(){ return this.f_19804_.m_135370_(DAMAGE); }
    public void setHpDamage(float f){ this.f_19804_.m_135381_(HP_DAMAGE, f); } public float getHpDamage(){ return this.f_19804_.m_135370_(HP_DAMAGE); }
    public void setLife(int t){ this.f_19804_.m_135381_(LIFESPAN, t); } public int getLife(){ return this.f_19804_.m_135370_(LIFESPAN); }
    /**
     * Only "spin" maps to a stored state; any other name gets a fresh, unstarted AnimationState on
     * each call, so changes made to it are not kept.
     */
    public AnimationState getAnimationState(String anim){ if ("spin".equals(anim)){    return spinAnimationState;     } else return new AnimationState();  }
    @Override public void m_7350_(EntityDataAccessor<?> key) {
        // Runs only on clients: state 0 stops the spin, and state 1 restarts it from the current
        // tick count, so each change to 1 resets the animation.
        if (STATE.equals(key) && this.m_9236_().f_46443_) { switch (this.getState()) { case 0: stopAllAnimationStates(); break; case 1: stopAllAnimationStates(); this.spinAnimationState.m_216982_(this.f_19797_); break; default: break; } }
        super.m_7350_(key);
    }
    public void stopAllAnimationStates(){ this.spinAnimationState.m_216973_(); }
    public int getState(){ return this.f_19804_.m_135370_(STATE); } public void setState(int s){ this.f_19804_.m_135381_(STATE, s); }
    /**
     * Spiral values are read only when the tag has SpiralAngle, which the write method always
     * adds; a tag without it leaves the current spiral fields as they are.
     */
    protected void m_7378_(CompoundTag tag){ this.setLife(tag.m_128451_("Lifespan")); this.setState(tag.m_128451_("State")); if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner"); this.setDamage(tag.m_128457_("damage")); this.setHpDamage(tag.m_128457_("hpdamage"));
        if (tag.m_128441_("SpiralAngle")) { this.spiralOrigin = new Vec3(tag.m_128459_("OriginX"), tag.m_128459_("OriginY"), tag.m_128459_("OriginZ")); this.spiralAngle = tag.m_128459_("SpiralAngle"); this.spiralRadius = tag.m_128459_("SpiralRadius"); this.targetRadius = tag.m_128459_("TargetRadius"); this.upwardSpeed = tag.m_128457_("UpwardSpeed"); } }
    protected void m_7380_(CompoundTag tag){ tag.m_128405_("Lifespan", this.getLife()); tag.m_128405_("State", this.getState()); if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID); tag.m_128350_("damage", this.getDamage()); tag.m_128350_("hpdamage", this.getHpDamage());
        tag.m_128347_("OriginX", this.spiralOrigin.f_82479_); tag.m_128347_("OriginY", this.spiralOrigin.f_82480_); tag.m_128347_("OriginZ", this.spiralOrigin.f_82481_); tag.m_128347_("SpiralAngle", this.spiralAngle); tag.m_128347_("SpiralRadius", this.spiralRadius); tag.m_128347_("TargetRadius", this.targetRadius); tag.m_128350_("UpwardSpeed", this.upwardSpeed); }
    @Override public void m_8119_(){
        super.m_8119_();
        // On the first tick the server sets state 1 once, so entities made through the type-only
        // constructor, which start at state 0, also begin spinning.
        if(!initializedAnimation){ initializedAnimation=true; if(!this.m_9236_().f_46443_) this.setState(1); }
        if (!this.m_9236_().f_46443_){
            if(waveMode){
                this.spiralAngle += rotationSpeed;
                // sideways wobble perpendicular to the travel direction
                Vec3 side = new Vec3(-this.waveDirection.f_82481_, 0.0D, this.waveDirection.f_82479_);
                // Forward step, plus a sideways offset of sin(angle*2.2) times waveAmount, plus
                // the rise. The side vector (-z, 0, x) is the travel direction turned a quarter
                // turn in the horizontal plane, and with a 0.04 step the wobble repeats about
                // every 71 ticks.
                Vec3 motion = this.waveDirection.m_82490_(this.moveSpeed)
                        .m_82549_(side.m_82490_(Math.sin(this.spiralAngle * 2.2D) * this.waveAmount))
                        .m_82520_(0.0D, this.upwardSpeed, 0.0D);
                // move applies block collision, and the same vector is stored as velocity, which
                // the lightning particles below add to their own motion.
                this.m_6478_(MoverType.SELF, motion); this.m_20256_(motion);
            } else {
                this.spiralAngle += rotationSpeed;
                // The radius grows 0.08 per tick and is clamped so it never overshoots
                // targetRadius; for example, going from 0 to a target of 4 takes 50 ticks.
                if(this.spiralRadius < this.targetRadius) this.spiralRadius = Math.min(this.targetRadius, this.spiralRadius + this.outwardSpeed);
                double x = this.spiralOrigin.f_82479_ + Math.cos(this.spiralAngle) * this.spiralRadius;
                double z = this.spiralOrigin.f_82481_ + Math.sin(this.spiralAngle) * this.spiralRadius;
                // The position is set directly from the circle formula with no collision check,
                // while the height adds upwardSpeed to the current Y.
                this.m_6034_(x, this.m_20186_() + this.upwardSpeed, z);
            }
        }
        if(this.m_9236_().f_46443_){
            // Nine particles per tick start on a random ring 5 to 7.5 blocks out and up to 1.75
            // blocks above or below, raised by 1.15, and move toward the entity at 0.12 per tick.
            for(int i=0;i<9;i++){
                double ang = f_19796_.m_188500_() * Math.PI * 2;
                double dist = 5.0 + f_19796_.m_188500_() * 2.5;
                double px = this.m_20185_() + Math.cos(ang) * dist;
                double py = this.m_20186_() + (f_19796_.m_188500_() - 0.5) * 3.5;
                double pz = this.m_20189_() + Math.sin(ang) * dist;
                Vec3 vel = this.m_20182_().m_82492_(px, py, pz).m_82541_().m_82490_(0.12);
                this.m_9236_().m_7106_(f_19796_.m_188499_() ? ParticleTypes.f_123760_ : ParticleTypes.f_123789_, px, py+1.15, pz, vel.f_82479_, vel.f_82480_, vel.f_82481_);
            }
            for(int s=0;s<3;s++){
                // Each offset is random in -0.5 to 0.5 plus the entity's velocity; it is used as
                // the spawn offset and, scaled by 1.4 to 1.7, as the particle velocity.
                double vx = f_19796_.m_188501_() - 0.5F + this.m_20184_().f_82479_;
                double vy = f_19796_.m_188501_() - 0.5F + this.m_20184_().f_82480_;
                double vz = f_19796_.m_188501_() - 0.5F + this.m_20184_().f_82481_;
                double mult = (1.4F + f_19796_.m_188501_() * 0.3F);
                double mvx = vx * mult;
                double mvy = vy * mult;
                double mvz = vz * mult;
                this.m_9236_().m_7106_(new LightningParticleOptions(155,0,180), this.m_20185_() + vx, this.m_20186_() + 1.15, this.m_20189_() + vz, mvx, mvy, mvz);
            }
            // The client stops here, so the pull, the damage and the lifespan countdown happen
            // only on the server.
            return;
        }
        // Every living entity touching the entity's box grown by 12 blocks on each side is
        // affected, except the owner.
        List<LivingEntity> victims = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(12.0));
        for(LivingEntity v : victims){
            if (v == this.getOwner()) continue;
            // pull nearby entities toward the center
            Vec3 delta = v.m_20182_().m_82546_(this.m_20182_().m_82520_(0,0,0));
            // The distance, clamped to at least 1, only gates damage; the pull strength stays at
            // the fixed 0.075 at any range.
            double dist = Math.max(1.0, delta.m_82553_());
            double force = 0.075D;
            Vec3 accel = delta.m_82541_().m_82490_(force);
            // delta points from the center to the victim, so subtracting its unit vector times
            // 0.075 adds that much speed toward the center each tick; the two flags mark the
            // changed motion so it is applied and sent.
            v.m_20256_(v.m_20184_().m_82546_(accel));
            v.f_19812_ = true; v.f_19864_ = true;
            // Damage lands every 10 ticks within 3 blocks; with the defaults, a victim with 20 max
            // health takes 8 + 20*0.10 = 10 magic damage and gets the voided effect for 160 ticks.
            if(this.f_19797_ % 10 == 0 && dist < 3.0) {
                float baseDamage = this.getDamage();
                float pctDamage = v.m_21233_() * this.getHpDamage();
                float totalDamage = baseDamage + pctDamage;
                v.m_6469_(this.m_269291_().m_269425_(), totalDamage);
                v.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.VOIDED.get(), 160, 0));
            }
        }
        // The lifespan counts down once per server tick; at zero the state is set to 0 before the
        // entity is removed.
        this.setLife(this.getLife()-1);
        if(this.getLife() <= 0){
            this.setState(0);
            this.m_146870_();
        }
    }
    public float m_213856_(){ return 1.0f; }
    @Override public Packet<ClientGamePacketListener> m_5654_(){ return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * riseSpeed is the upward drift per tick.
     */
    public void initSpiral(double startAngle, double startRadius, double riseSpeed, double maxRadius){ this.waveMode=false; this.spiralOrigin = this.m_20182_(); this.spiralAngle=startAngle; this.spiralRadius=startRadius; this.targetRadius=maxRadius; this.upwardSpeed=(float)riseSpeed; }
    /**
     * The direction is normalized, so its length has no effect on speed; the angle is left as it
     * was and only sets the starting phase of the wobble.
     */
    public void initWave(Vec3 dir, double speed, double waveAmplitude){ this.waveMode=true; this.waveDirection = dir.m_82541_(); this.moveSpeed = speed; this.waveAmount = waveAmplitude; this.spiralOrigin = this.m_20182_(); }
}
