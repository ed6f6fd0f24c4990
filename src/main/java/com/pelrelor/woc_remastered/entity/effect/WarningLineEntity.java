/*
 * Defines a short-lived ground warning line tied to a living owner. The owner constructor captures
 * colour, size, lifetime and a flat forward/right basis from the owner's look direction, and
 * writeSpawnData and readSpawnData copy those values to the client in the same order. Each update
 * advances age until it reaches life, and getAlpha turns the age/life ratio into a fade-in, hold
 * and fade-out opacity. The owner is kept both as a reference and as a UUID, so getOwner can look
 * it up again on the server when only the UUID is known, such as after loading from saved data.
 */
package com.pelrelor.woc_remastered.entity.effect;

import com.pelrelor.woc_remastered.init.WOCREntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public class WarningLineEntity extends Entity implements IEntityAdditionalSpawnData {

    // ---- Visual / behavior params ----
    public float length = 8f;     // how long the line is on the ground
    public float width  = 1.2f;   // how wide the line is
    public int   life   = 30;     // ticks before it despawns
    /**
     * Counts updates since creation; it is compared against life to end the entity and is also
     * what drives getAlpha.
     */
    public int   age    = 0;

    // Owner tracking (optional, for “follow caster” behavior)
    private LivingEntity owner;
    /**
     * Written to and read from saved data under "Owner"; the live reference in owner is not saved,
     * so getOwner rebuilds it from this id.
     */
    private UUID ownerUUID;
    private boolean followOwner;

    // Color (0..1)
    public float red   = 0f;
    public float green = 0f;
    public float blue  = 0f;

    // Direction basis (unit vectors): 'forward' is the line direction; 'right' spans the width
    public Vec3 forward = new Vec3(0, 0, 1);
    public Vec3 right   = new Vec3(1, 0, 0);

    public WarningLineEntity(EntityType<?> type, Level level) {
        super((EntityType<WarningLineEntity>) type, level);
        this.f_19794_ = true;
    }

    public WarningLineEntity(Level level,
                             LivingEntity owner,
                             float r, float g, float b,
                             float length, float width,
                             int life) {
        this(WOCREntities.WARNING_LINE.get(), level);
        this.owner     = owner;
        this.ownerUUID = owner.m_20148_();
        // Build basis from owner’s horizontal facing
        Vec3 look = owner.m_20154_().m_82541_();
        // Drops the vertical part of the look vector and renormalises, so the line lies flat even
        // when the owner looks up or down; right is forward turned a quarter turn in the XZ plane,
        // e.g. forward (1, 0, 0) gives right (0, 0, 1).
        this.forward = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        this.right   = new Vec3(-forward.f_82481_, 0, forward.f_82479_);

        this.red   = r; this.green = g; this.blue = b;
        this.length = length; this.width = width; this.life = life;
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // readSpawnData must read in exactly this order: three colour floats, length, width, life
        // as an int, then forward and right as three doubles each.
        buf.writeFloat(red); buf.writeFloat(green); buf.writeFloat(blue);
        buf.writeFloat(length); buf.writeFloat(width); buf.writeInt(life);

        // basis
        buf.writeDouble(forward.f_82479_); buf.writeDouble(forward.f_82480_); buf.writeDouble(forward.f_82481_);
        buf.writeDouble(right.f_82479_);   buf.writeDouble(right.f_82480_);   buf.writeDouble(right.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        red = buf.readFloat(); green = buf.readFloat(); blue = buf.readFloat();
        length = buf.readFloat(); width = buf.readFloat(); life = buf.readInt();

        forward = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        right   = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Following happens only while followOwner is set and the owner passes m_6084_; the
        // position is copied from the owner with y raised by 0.05 times the owner's m_20206_
        // value, and both rotations are copied too.
        if (this.followOwner && this.owner != null && this.owner.m_6084_()) {
            this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_() + this.owner.m_20206_() * 0.05, this.owner.m_20189_());
            this.m_146922_(this.owner.m_146908_());
            this.m_146926_(this.owner.m_146909_());
        }

        // age rises by one per call, so with life 30 m_146870_ is called on the thirtieth call.
        age++;
        if (age >= life) {
            this.m_146870_();
        }
    }

    public float getAlpha() {
        // fade in (0–15%), hold, fade out (75–100%)
        float t = (float) age / (float) life;
        if (t < 0.15f) return t / 0.15f;
        if (t > 0.75f) return (1f - t) / 0.25f;
        return 1f;
    }

    public void setOwner(@Nullable LivingEntity e) {
        this.owner = e;
        // Keeps owner and ownerUUID in step; passing null clears both.
        this.ownerUUID = (e == null) ? null : e.m_20148_();
    }

    public LivingEntity getOwner() {
        // Resolves the owner lazily, only when the reference is null, an id is known and the
        // entity is in a ServerLevel; on the client, or if the id matches no LivingEntity, it
        // returns null.
        if (owner == null && ownerUUID != null && m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(ownerUUID);
            if (e instanceof LivingEntity le) owner = le;
        }
        return owner;
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {
        // Key names must match those written in m_7380_; an absent "Owner" key leaves ownerUUID as
        // it was.
        red = tag.m_128457_("R"); green = tag.m_128457_("G"); blue = tag.m_128457_("B");
        length = tag.m_128457_("Length"); width = tag.m_128457_("Width");
        life = tag.m_128451_("Life");

        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("R", red); tag.m_128350_("G", green); tag.m_128350_("B", blue);
        tag.m_128350_("Length", length); tag.m_128350_("Width", width);
        tag.m_128405_("Life", life);

        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet makes writeSpawnData run on the server and readSpawnData on the
        // client when the entity appears.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
