/*
 * Moves a slashing projectile along its own velocity for a fixed number of ticks, showing a flat
 * particle trail on clients. On the server it damages each living entity it overlaps once, and
 * every new target takes more damage than the one before. It removes itself on reaching its pierce
 * limit or when its life runs out. Damage and the pierce limit are synced entity data, and the
 * owner is kept both directly and by UUID so it can be found again after loading.
 */
package com.pelrelor.woc_remastered.entity.projectile;

import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;

import java.util.HashSet;
import java.util.Set;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class Crystal_Slash_Entity extends Entity {
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(Crystal_Slash_Entity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> MAX_PIERCE = SynchedEntityData.m_135353_(Crystal_Slash_Entity.class, EntityDataSerializers.f_135028_);

    private LivingEntity owner;
    private UUID ownerUUID;
    /**
     * UUIDs of entities already hit, so a target that overlaps the slash over several ticks is
     * damaged only once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    /**
     * Number of targets hit so far; it raises the damage and is compared with the pierce limit.
     */
    private int piercedCount = 0;
    /**
     * Remaining ticks, counted down on client and server alike; it is not saved, so a reloaded
     * slash starts again at 100.
     */
    private int lifeTicks = 100;

    public Crystal_Slash_Entity(EntityType<? extends Crystal_Slash_Entity> type, Level level) {
        super(type, level);
    }

    /**
     * The owner must be non-null because its UUID is read here; position and velocity are not set
     * here, and tick moves the slash by whatever velocity it has.
     */
    public Crystal_Slash_Entity(Level level, LivingEntity owner, float damage, int pierce) {
        this(WOCREntities.CRYSTAL_SLASH.get(), level);
        this.owner = owner;
        this.ownerUUID = owner.m_20148_();
        this.setDamage(damage);
        this.setMaxPierce(pierce);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DAMAGE, 5.0F);
        this.f_19804_.m_135372_(MAX_PIERCE, 3);
    }

    public float getDamage() { return this.f_19804_.m_135370_(DAMAGE); }
    public void setDamage(float damage) { this.f_19804_.m_135381_(DAMAGE, damage); }
    public int getMaxPierce() { return this.f_19804_.m_135370_(MAX_PIERCE); }
    public void setMaxPierce(int pierce) { this.f_19804_.m_135381_(MAX_PIERCE, pierce); }
    @Nullable
    public LivingEntity getOwner() {
        // The owner is looked up by UUID only on a server level; on a client this returns null
        // unless the owner was set directly.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity livingEntity) {
                this.owner = livingEntity;
            }
        }
        return this.owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 motion = this.m_20184_();
        // The position moves by the velocity each tick with no collision check, so the slash
        // passes through blocks and keeps a constant velocity.
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);

        if (this.m_9236_().m_5776_()) {
            spawnTrail();
        }

        if (!this.m_9236_().m_5776_()) {
            damage();
        }


        if (--lifeTicks <= 0) {
            this.m_146870_();
        }
    }

    private void spawnTrail() {

        // Twelve motionless particles per tick, spread up to 0.9 blocks horizontally and 0.1
        // vertically, form a flat trail.
        for (int i = 0; i < 12; i++) {
            double ox = (f_19796_.m_188500_() - 0.5) * 1.8;
            double oy = (f_19796_.m_188500_() - 0.5) * 0.2;
            double oz = (f_19796_.m_188500_() - 0.5) * 1.8;

            this.m_9236_().m_7106_(
                    ParticleTypes.f_123809_,
                    m_20185_() + ox,
                    m_20186_() + oy,
                    m_20189_() + oz,
                    0, 0, 0
            );
        }
    }

    private void damage() {

        LivingEntity owner = getOwner();
        Vec3 motion = this.m_20184_();
        AABB hitbox = this.m_20191_();
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, hitbox)) {
            // Skips the owner, dead entities, earlier victims and any entity allied with the owner
            // in either direction.
            if (target == owner || !target.m_6084_() || hitTargets.contains(target.m_20148_())) continue;
            if (owner != null && (owner.m_7307_(target) || target.m_7307_(owner))) continue;
            this.hitTargets.add(target.m_20148_());
            // each pierced target raises the damage for the next one
            float finalDamage = this.getDamage() * (1.0F + (this.piercedCount * 0.5F));
            // Without a resolved owner the damage is plain magic; otherwise it is indirect magic
            // credited to the owner, with this entity as the direct cause.
            target.m_6469_(owner == null ? this.m_269291_().m_269425_() : this.m_269291_().m_269104_(this, owner), finalDamage);
            target.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.CRYSTALIZED.get(), 240, 0));
            piercedCount++;
            // The break stops any further target in the same tick once the slash has been removed.
            if (piercedCount >= this.getMaxPierce()) {
                this.m_146870_();
                break;
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only damage, the pierce limit and the owner UUID are stored, so the hit set and the
        // pierced count start empty after loading.
        this.setDamage(tag.m_128457_("Damage"));
        this.setMaxPierce(tag.m_128451_("Pierce"));
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Damage", this.getDamage());
        tag.m_128405_("Pierce", this.getMaxPierce());
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
