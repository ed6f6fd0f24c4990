// Stand-in for Minecraft's Projectile: an owner, shooting along a direction or rotation, and hit dispatch with ProjectileImpactEvent.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() != null) cachedOwner = m_9236_().getEntityByUuid(ownerUUID);
        return cachedOwner;
    }

    /** Sets the motion along (x, y, z) at the given speed (no inaccuracy here) and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // Inaccuracy is ignored; Minecraft adds random spread scaled by it before setting the
        // motion.
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(v);
        double h = v.m_165924_();
        m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Mth.m_14136_(v.f_82480_, h) * (180F / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /** Shoots along the shooter's rotation, adding the shooter's motion (vertical only when it is off the ground). */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float r = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * r) * Mth.m_14089_(xRot * r);
        float y = -Mth.m_14031_((xRot + zOffset) * r);
        float z = Mth.m_14089_(yRot * r) * Mth.m_14089_(xRot * r);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sm = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sm.f_82479_, shooter.m_20096_() ? 0.0 : sm.f_82480_, sm.f_82481_));
    }

    protected boolean m_5603_(Entity target) {
        if (target == this || !target.m_6084_()) return false;
        Entity owner = m_19749_();
        // Never hits the owner, unlike Minecraft, which allows it once the projectile has left the
        // owner; spectators and unpickable entities pass here.
        return owner == null || (target != owner && !target.m_20197_().contains(owner));
    }

    /** Stand-in: the first hittable entity the box swept by the motion touches, or null. */
    protected EntityHitResult findHitEntity() {
        AABB b = m_20191_();
        Vec3 m = m_20184_();
        AABB box = new AABB(Math.min(b.f_82288_, b.f_82288_ + m.f_82479_), Math.min(b.f_82289_, b.f_82289_ + m.f_82480_), Math.min(b.f_82290_, b.f_82290_ + m.f_82481_),
                Math.max(b.f_82291_, b.f_82291_ + m.f_82479_), Math.max(b.f_82292_, b.f_82292_ + m.f_82480_), Math.max(b.f_82293_, b.f_82293_ + m.f_82481_)).m_82400_(0.3);
        // Takes the first entity the level lists, not the nearest along the path as Minecraft
        // does.
        for (Entity e : m_9236_().m_6249_(this, box, this::m_5603_)) return new EntityHitResult(e);
        return null;
    }

    /** Posts ProjectileImpactEvent; unless cancelled the hit goes to m_6532_. */
    protected void hitStandIn(HitResult hit) {
        if (hit == null || hit.m_6662_() == HitResult.Type.MISS) return;
        if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) return;
        m_6532_(hit);
    }

    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }
    protected void m_5790_(EntityHitResult hit) {}
    protected void m_8060_(BlockHitResult hit) {}

    @Override
    protected void m_7380_(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); }
    @Override
    protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; } }
}
