/*
 * Provides a small anchor entity that carries one passenger from a point in front of its owner to
 * a second point over a set number of updates. Both points come from getPiercePos, which shifts
 * the owner's position along its look direction, sideways and vertically. updateOffsets stores the
 * offsets, caches the two world positions and restarts the timer. It must run before the first
 * update that reaches the interpolation, because cachedStart and cachedMove are only assigned
 * there. Each update removes the anchor if the owner or first passenger fails m_6084_ or its time
 * is up, and otherwise moves it along the cached path plus a share of velocity.
 */
package com.pelrelor.woc_remastered.entity.misc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GrabAnchorEntity extends Entity {
    /**
     * Set only by the owner constructor and not saved, so an anchor made with the level-only
     * constructor removes itself on its first update.
     */
    private LivingEntity owner;

    // Cached world positions
    private Vec3 cachedStart;
    /**
     * World positions fixed when updateOffsets runs; they do not follow the owner afterwards.
     */
    private Vec3 cachedMove;

    // Offsets
    private double startForward = 1.4;
    private double startHeight = 2.4;
    private double startSide = 0.0;

    private double moveForward = 1.4;
    private double moveHeight = 2.4;
    private double moveSide = 0.0;

    // Lifecycle
    private int lifeTicks = 20;
    private int age = 0;

    // Movement
    private Vec3 velocity = Vec3.f_82478_;

    public GrabAnchorEntity(EntityType<?> type, Level level) {
        super((EntityType<GrabAnchorEntity>) type, level);
        this.f_19794_ = true;
    }

    public GrabAnchorEntity(EntityType<?> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
        // Field initialisers have already run here, so the spawn point uses the default start
        // offsets of 1.4 forward and 2.4 up, not any later setStartOffset values.
        Vec3 startPos = getPiercePos(owner, startForward, startHeight, startSide);
        this.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20398_(0.6F, 0.6F);
    }

    @Override
    protected boolean m_7310_(Entity passenger) { return true; }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_19956_(Entity passenger, MoveFunction moveFunction) {
        // The passenger is placed at this entity's own x, y and z with no seat offset.
        moveFunction.m_20372_(passenger, this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    @Override
    public boolean m_5829_() { return true; }

    @Override
    public boolean m_6087_() { return true; }

    // Config methods
    public GrabAnchorEntity setStartOffset(double f, double h, double s) {
        // These setters only change fields and return this for chaining; the cached positions
        // change only through updateOffsets, which also overwrites all six offsets and the
        // lifetime.
        this.startForward = f; this.startHeight = h; this.startSide = s;
        return this;
    }

    public GrabAnchorEntity setMoveOffset(double f, double h, double s) {
        this.moveForward = f; this.moveHeight = h; this.moveSide = s;
        return this;
    }

    public GrabAnchorEntity setLifeTicks(int ticks) {
        this.lifeTicks = ticks;
        return this;
    }

    public GrabAnchorEntity setVelocity(Vec3 vel) {
        this.velocity = vel;
        return this;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        if (!this.m_20197_().isEmpty()) {
            Entity p = this.m_20197_().get(0);
            if (!p.m_6084_()) {
                this.m_146870_();
                return;
            }
        }

        // Compares age before the increment: with lifeTicks 20, updates that start at age 0 to 19
        // animate with progress 0.05 up to 1.0, and the next update removes the anchor.
        if (age++ >= lifeTicks) {
            this.m_146870_();
            return;
        }

        // Animate from start to target
        double alpha = (double) age / (double) lifeTicks;
        alpha = Mth.m_14008_(alpha, 0.0, 1.0);

        Vec3 lerped = cachedStart.m_165921_(cachedMove, alpha);
        // Example: with velocity (0, 1, 0), at progress 0.5 the anchor sits half a block above the
        // interpolated point.
        lerped = lerped.m_82549_(velocity.m_82490_(alpha));

        this.m_6034_(lerped.f_82479_, lerped.f_82480_, lerped.f_82481_);
    }

    public void updateOffsets(double startF, double startH, double startS,
                              double moveF, double moveH, double moveS, int newLife) {
        this.startForward = startF; this.startHeight = startH; this.startSide = startS;
        this.moveForward = moveF; this.moveHeight = moveH; this.moveSide = moveS;
        this.lifeTicks = newLife;

        // Both points are taken from the owner's position and look direction at this call, and age
        // restarts at 0 so the new path runs its full length.
        this.cachedStart = getPiercePos(owner, startForward, startHeight, startSide);
        this.cachedMove  = getPiercePos(owner, moveForward, moveHeight, moveSide);

        this.age = 0;
    }
    /**
     * Turns the owner's look direction a quarter turn in the XZ plane and renormalises; a look of
     * (0, 0, 1) gives (-1, 0, 0), and pitch only changes the length before renormalising.
     */
    public static Vec3 getRightVec(LivingEntity owner) {
        Vec3 forward = owner.m_20154_().m_82541_();
        return new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_();
    }
    /**
     * Starts at the owner's position and moves forwardDist along the full look vector, so looking
     * down also lowers the point; it then moves sideOffset along getRightVec and adds height minus
     * the owner's m_20192_ value upward. Example: looking along (0, 0, 1) with 1.4, 2.4, 0 gives
     * position plus (0, 2.4 - m_20192_, 1.4).
     */
    public static Vec3 getPiercePos(LivingEntity owner, double forwardDist, double height, double sideOffset) {
        Vec3 forward = owner.m_20154_().m_82541_();
        Vec3 right = getRightVec(owner);
        Vec3 basePos = owner.m_20182_();

        return basePos.m_82549_(forward.m_82490_(forwardDist))
                .m_82549_(right.m_82490_(sideOffset))
                .m_82520_(0.0D, height - owner.m_20192_(), 0.0D);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Key names here must match those written in m_7380_.
        startForward = tag.m_128459_("sF"); startHeight = tag.m_128459_("sH"); startSide = tag.m_128459_("sS");
        moveForward = tag.m_128459_("mF"); moveHeight = tag.m_128459_("mH"); moveSide = tag.m_128459_("mS");
        lifeTicks = tag.m_128451_("life");
        age = tag.m_128451_("age");
        velocity = new Vec3(tag.m_128459_("vX"), tag.m_128459_("vY"), tag.m_128459_("vZ"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("sF", startForward); tag.m_128347_("sH", startHeight); tag.m_128347_("sS", startSide);
        tag.m_128347_("mF", moveForward); tag.m_128347_("mH", moveHeight); tag.m_128347_("mS", moveSide);
        tag.m_128405_("life", lifeTicks);
        tag.m_128405_("age", age);
        tag.m_128347_("vX", velocity.f_82479_); tag.m_128347_("vY", velocity.f_82480_); tag.m_128347_("vZ", velocity.f_82481_);
    }
}
