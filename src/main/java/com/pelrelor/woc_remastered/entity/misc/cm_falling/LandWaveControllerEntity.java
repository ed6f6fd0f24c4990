/*
 * Sends a series of widening forward arcs of ground spikes out from a fixed spot. The full
 * constructor records the caster, timing and spike settings, stores the caster's look direction
 * once and places the controller at the caster. On the server, every tickDelay updates the
 * controller advances currentWave and calls CMFallingUtils.spawnSingleWave, which reads the stored
 * direction and caster back through getFixedForward and getCaster. Because the direction and
 * centre are fixed at construction, later turning or moving by the caster does not steer the
 * waves.
 */
package com.pelrelor.woc_remastered.entity.misc.cm_falling;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LandWaveControllerEntity extends Entity {
    private LivingEntity caster;
    /**
     * Captured once at construction; it stays null for the level-only constructor, but such an
     * instance has no caster and is removed before this is read.
     */
    private Vec3 fixedForward;
    private int currentWave = 0;
    private int maxWave = 1;
    private int tickDelay = 2;
    private int tickCounter = 0;

    private float baseDamage = 1f;
    private float spreadArc = 0.5f;
    private double yKnock = 0.1;
    private double pushYBase = 0.2;
    private double pushYRandom = 0.15;

    public LandWaveControllerEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Keeps the default damage, arc and push values from the field initialisers.
     */
    public LandWaveControllerEntity(EntityType<?> type, ServerLevel level, LivingEntity caster, int maxWave, int tickDelay) {
        this(type, level);
        this.caster = caster;
        this.maxWave = maxWave;
        this.tickDelay = tickDelay;
        // The look vector may point up or down; spawnSingleWave uses only its x and z, through
        // atan2, and with wave index 0 its length never moves the centre.
        this.fixedForward = caster.m_20154_().m_82541_();
        this.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
    }
    public LandWaveControllerEntity(EntityType<?> type, ServerLevel level,
                                    LivingEntity caster,
                                    int maxWave,
                                    int tickDelay,
                                    float baseDamage,
                                    double yKnock,
                                    float spreadArc,
                                    double pushYBase,
                                    double pushYRandom) {
        this(type, level);
        this.caster = caster;
        this.maxWave = maxWave;
        this.tickDelay = tickDelay;
        this.baseDamage = baseDamage;
        this.yKnock = yKnock;
        this.spreadArc = spreadArc;
        this.pushYBase = pushYBase;
        this.pushYRandom = pushYRandom;
        this.fixedForward = caster.m_20154_().m_82541_();
        this.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (caster == null || !caster.m_6084_()) {
            this.m_146870_();
            return;
        }

        tickCounter++;
        // Same pacing as the circular wave: tickDelay 2 means one wave every second update.
        if (tickCounter < tickDelay) return;
        tickCounter = 0;

        // Incremented before the check, so maxWave 3 spawns waves 1, 2 and 3, each one block wider
        // in radius, and removes the controller on the fourth firing.
        currentWave++;
        if (currentWave > maxWave) {
            this.m_146870_();
            return;
        }

        // Damage is the same for every wave.
        float scaledDamage = baseDamage;

        CMFallingUtils.spawnSingleWave(
                (ServerLevel) this.m_9236_(),
                this,
                0,
                currentWave,
                spreadArc,
                scaledDamage,
                yKnock,
                pushYBase,
                pushYRandom
        );
    }
    public Vec3 getFixedForward() {
        return fixedForward;
    }
    public LivingEntity getCaster() {
        return caster;
    }

    @Override
    protected void m_8097_() {}
    @Override
    protected void m_7378_(CompoundTag tag) {}
    @Override
    protected void m_7380_(CompoundTag tag) {}
}
