/*
 * Holds a set of sandstorm projectiles in orbit around a living caster, then flings them outward.
 * Only the server runs the logic. It spawns the projectiles on the tick when `life` is 0, places
 * them on a circle each tick, and at `maxLife` gives them velocity and removes itself. If the
 * caster is missing or fails its alive check, the controller is removed and the projectiles are
 * left where they are.
 */
package com.pelrelor.woc_remastered.entity.skill_ctrl.sandstorm_proj;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class OrbitSandstormEntity extends Entity {
    private LivingEntity caster;
    /**
     * Filled only by `spawnProjectiles`; if `life` starts above 0 this list stays empty and
     * `rotate` and `burst` do nothing.
     */
    private final List<Sandstorm_Projectile> projectiles = new ArrayList<>();
    private int life;
    private int maxLife = 40;
    private float radius = 1.8f;
    private float angularSpeed = 12f; // degrees per tick
    private float velocity = 1.6f;
    private float damage = 6f;
    private int projectileCount = 3;
    private float startYaw;

    public OrbitSandstormEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * The orbit's starting angle is the caster's yaw when the controller is created.
     */
    public OrbitSandstormEntity(EntityType<?> type, ServerLevel level, LivingEntity caster , int life, int maxLife, float radius, float angularSpeed, float velocity, float damage, int projectileCount) {
        this(type, level);
        this.caster = caster;
        this.startYaw = caster.m_146908_();
        this.m_146884_(caster.m_20182_());
        this.life = life;
        this.maxLife = maxLife;
        this.radius = radius;
        this.angularSpeed = angularSpeed;
        this.velocity = velocity;
        this.damage = damage;
        this.projectileCount = projectileCount;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Nothing is saved, so a reloaded controller has no caster and removes itself on its first
        // tick.
        if (caster == null || !caster.m_6084_()) {
            this.m_146870_();
            return;
        }

        if (life == 0) {
            spawnProjectiles();
        }

        rotate();

        life++;
        if (life >= maxLife) {
            burst();
            this.m_146870_();
        }
    }

    private void spawnProjectiles() {
        for (int i = 0; i < projectileCount; i++) {
            Sandstorm_Projectile proj = new Sandstorm_Projectile(caster, 0, 0, 0, (ServerLevel) this.m_9236_(), damage);
            proj.setState(1);
            this.m_9236_().m_7967_(proj);
            projectiles.add(proj);
        }
    }

    private void rotate() {
        Vec3 center = caster.m_146892_();
        // Projectiles are placed a fixed 120 degrees apart, which spreads three evenly; e.g. a yaw
        // of 0, a speed of 12 and `life` 5 put them at 60, 180 and 300 degrees.
        float baseAngle = startYaw + life * angularSpeed;
        for (int i = 0; i < projectiles.size(); i++) {
            double angle = Math.toRadians(baseAngle + i * 120);
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            double y = center.f_82480_;
            Sandstorm_Projectile proj = projectiles.get(i);
            // Velocity is zeroed and the position set directly each tick, so the projectiles
            // follow the circle, 0.4 below the centre point.
            proj.m_20256_(Vec3.f_82478_);
            proj.m_6034_(x, y - 0.4D, z); // Add small downward offset
        }
    }

    private void burst() {
        Vec3 forward = caster.m_20154_().m_82541_();
        for (Sandstorm_Projectile proj : projectiles) {
            // The outward direction from the centre is mixed with half the caster's look vector;
            // e.g. east (1,0,0) plus looking north (0,0,-1) normalizes to about (0.89,0,-0.45).
            Vec3 dir = proj.m_20182_().m_82546_(caster.m_146892_()).m_82541_();
            // Account for caster's look direction
            dir = dir.m_82549_(forward.m_82490_(0.5)).m_82541_();
            // Only x and z are scaled by `velocity`; y keeps its unit-vector value.
            proj.m_20334_(dir.f_82479_ * velocity, dir.f_82480_, dir.f_82481_ * velocity);
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
