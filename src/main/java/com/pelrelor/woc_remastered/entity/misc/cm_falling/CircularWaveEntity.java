/*
 * Drives an expanding ring of ground spikes. On the server, every tickDelay updates it calls
 * CMFallingUtils.spawnCircleLandBurst at currentRadius and then grows the radius by radiusStep,
 * until the radius passes maxRadius or the caster fails m_6084_. Each ring is centred on the
 * caster's position at that moment, so the ring follows a moving caster. Nothing is saved, so an
 * instance built with the level-only constructor has no caster and removes itself on its first
 * server update.
 */
package com.pelrelor.woc_remastered.entity.misc.cm_falling;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class CircularWaveEntity extends Entity {
    private LivingEntity caster;
    private float currentRadius = 0f;
    private float maxRadius = 1f;
    private float radiusStep = 1f;
    private int tickDelay = 2;
    private int tickCounter = 0;

    private float damage = 1f;
    private double yKnock = 0.1;
    private double pushYBase = 0.2;
    private double pushYRandom = 0.15;
    private int pointsPerBlock = 2; // controls point density

    public CircularWaveEntity(EntityType<?> type, ServerLevel level, LivingEntity caster,
                              float startRadius, float maxRadius, float radiusStep,
                              int tickDelay, float damage, double yKnock,
                              double pushYBase, double pushYRandom) {
        super(type, level);
        this.caster = caster;
        this.currentRadius = startRadius;
        this.maxRadius = maxRadius;
        this.radiusStep = radiusStep;
        this.tickDelay = tickDelay;
        this.damage = damage;
        this.yKnock = yKnock;
        this.pushYBase = pushYBase;
        this.pushYRandom = pushYRandom;
        this.f_19794_ = true;
        this.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
    }

    public CircularWaveEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Returns early when the level's f_46443_ flag is set; the rest of the method casts the
        // level to ServerLevel.
        if (this.m_9236_().f_46443_) return;

        if (caster == null || !caster.m_6084_()) {
            this.m_146870_();
            return;
        }

        tickCounter++;
        // With tickDelay 2 a burst happens on every second update; a delay of 1 or less fires on
        // every update.
        if (tickCounter < tickDelay) return;
        tickCounter = 0;

        // The check is strict, so a radius equal to maxRadius still fires: start 1, max 5 and step
        // 2 give rings at 1, 3 and 5, then removal once the radius reaches 7.
        if (currentRadius > maxRadius) {
            this.m_146870_();
            return;
        }

        // Example: radius 3 gives about 37.7 before m_14165_, roughly two points per block of
        // circumference; points that land in the same column are dropped inside
        // spawnCircleLandBurst.
        int points = Mth.m_14165_(2 * Math.PI * currentRadius * pointsPerBlock); // scales spike count with circumference
        CMFallingUtils.spawnCircleLandBurst(
                (ServerLevel) this.m_9236_(), caster, currentRadius, points,
                damage, yKnock, pushYBase, pushYRandom
        );

        currentRadius += radiusStep;
    }

    @Override
    protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
