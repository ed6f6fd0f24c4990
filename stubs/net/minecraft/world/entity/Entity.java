// Stand-in for Minecraft's Entity: plain, enough for the mod's code to run (position, rotation, motion, tick count, data, save/load).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private int remainingFireTicks;
    private float maxUpStep = 0.6F;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    public boolean f_19812_;
    public boolean f_19864_;
    public float f_19789_;
    public int f_19802_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.gatherCapabilities();
    }

    // ---- identity and level ----
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    /** Stand-in plumbing: Level.m_7967_ sets the level an entity was added to. */
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public void m_7350_(EntityDataAccessor<?> key) {}
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public final void m_20343_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_20359_(Entity other) { m_7678_(other.x, other.y, other.z, other.yRot, other.xRot); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146904_() { return Mth.m_14107_(y); }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    // ---- rotation ----
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { this.yRot = v; }
    public void m_146926_(float v) { this.xRot = v; }
    public float m_6080_() { return 0.0F; }
    public void m_5616_(float v) {}
    public void m_5618_(float v) {}
    /** Unit vector for the rotation (degrees), as the game computes it. */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(f1), sy = Mth.m_14031_(f1), cx = Mth.m_14089_(f), sx = Mth.m_14031_(f);
        return new Vec3(sy * cx, -sx, cy * cx);
    }
    public Vec3 m_20154_() { return m_20171_(xRot, yRot); }
    /**
     * The partial tick is ignored here; the game blends the previous and current rotation by it.
     */
    public Vec3 m_20252_(float partial) { return m_20171_(xRot, yRot); }
    public Vec3 m_20156_() { return m_20171_(0.0F, yRot); }
    public void m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        // Here the target is always measured from the eye height, whatever the anchor; the game
        // measures from the anchor's feet or eyes.
        double dx = target.f_82479_ - x, dy = target.f_82480_ - m_20188_(), dz = target.f_82481_ - z;
        double h = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Mth.m_14136_(dy, h) * (180F / Math.PI)))));
        m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F));
        m_5616_(yRot);
    }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); f_19812_ = true; }
    /** Plain move: no collision, the position just shifts. */
    public void m_6478_(MoverType type, Vec3 v) { m_6034_(x + v.f_82479_, y + v.f_82480_, z + v.f_82481_); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public void m_274367_(float v) { this.maxUpStep = v; }

    // ---- size ----
    public EntityDimensions m_6972_(Pose pose) { return type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_(); }
    public Pose m_20089_() { return Pose.STANDING; }
    public float m_20205_() { return m_6972_(m_20089_()).f_20377_; }
    public float m_20206_() { return m_6972_(m_20089_()).f_20378_; }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    // ---- distances ----
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- life ----
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
    }
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    /** Marks the entity removed; its passengers are dropped. */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; m_20153_(); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** The game's per-tick update; the level calls it every tick. */
    public void m_8119_() { m_6075_(); }
    /**
     * Only old position and rotation, the fire countdown and the tick count are handled here; the
     * game's base tick also hurts a burning entity and checks water and lava.
     */
    public void m_6075_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        if (remainingFireTicks > 0) remainingFireTicks--;
        f_19797_++;
    }

    // ---- damage ----
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_20147_() { return false; }
    /**
     * This is always false here; the game's check is true for a removed entity, an invulnerable
     * one, and a fire-immune one against fire damage.
     */
    public boolean m_6673_(DamageSource source) { return false; }
    /**
     * This is always false here; the game reads fire immunity from the entity type.
     */
    public boolean m_5825_() { return false; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0 && !m_5825_(); }
    public boolean m_20069_() { return false; }
    public boolean m_6144_() { return false; }
    private boolean sprinting;
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6128_() { return false; }
    public boolean m_6072_() { return true; }
    public double m_6049_() { return 0.0; }
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {}
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {}
    public void m_7822_(byte id) {}
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (level != null) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    // ---- passengers ----
    @FunctionalInterface
    public interface MoveFunction { void m_20372_(Entity entity, double x, double y, double z); }
    public List<Entity> m_20197_() { return passengers; }
    public Entity m_20202_() { return vehicle; }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public boolean m_20329_(Entity vehicle) {
        // Unlike the game, a vehicle that rides this entity, directly or further up, is not
        // refused here, and this entity's canRide is not asked.
        if (vehicle == this || !vehicle.m_7310_(this)) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void m_8127_() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }
    public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Passengers sit at the full height here; the game's default riding offset is three
        // quarters of the height.
        move.m_20372_(passenger, x, y + m_20206_() + passenger.m_6049_(), z);
    }

    // ---- save / load ----
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    /** Writes the entity (position, rotation, motion, ids, Forge data) and then the subclass's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // These keys differ from the game's, which stores Pos, Motion and Rotation as lists with
        // more fields, so tags from one do not load in the other.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    /** Reads what m_20240_ wrote and hands the tag to the subclass. */
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("YRot")); m_146926_(tag.m_128457_("XRot"));
        f_19859_ = yRot; f_19860_ = xRot;
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
