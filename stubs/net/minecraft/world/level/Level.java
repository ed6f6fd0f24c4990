// Stand-in for Minecraft's Level: keeps its entities and blocks, ticks entities, records sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.LogicalSide;

public abstract class Level implements LevelAccessor {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** A sound played in this level (stand-in record for tests). */
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
    /** A particle sent in this level (stand-in record for tests). */
    public record SentParticle(ParticleOptions particle, double x, double y, double z, int count) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new java.util.HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SentParticle> particles = new ArrayList<>();
    /** Entity events broadcast with m_7605_ (entity id, event byte). */
    public final List<int[]> entityEvents = new ArrayList<>();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public DamageSources m_269111_() { return damageSources; }
    public MinecraftServer m_7654_() { return null; }
    /**
     * Build limits are fixed at 320 and -64 here; the game takes them from the level's dimension
     * type.
     */
    public int m_151558_() { return 320; }
    public int m_141937_() { return -64; }

    // ---- entities ----
    /** Adds an entity: sets its level, posts EntityJoinLevelEvent (cancel: not added). */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.containsKey(entity.m_19879_())) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }
    /** Stand-in plumbing: removes an entity from the level at once. */
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }
    public Entity m_6815_(int id) { return entities.get(id); }
    public Entity getEntityByUuid(UUID id) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }
    public List<? extends Player> m_6907_() {
        List<Player> r = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) r.add(p);
        return r;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> r = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities.values())) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter == null || filter.test(t)) r.add(t);
            }
        }
        return r;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, Entity::m_6084_); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && (filter == null || filter.test(e)));
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, Entity::m_6084_); }
    public <T extends LivingEntity> List<T> m_45971_(Class<T> type, TargetingConditions conditions, LivingEntity asker, AABB box) {
        return m_6443_(type, box, e -> conditions.m_26885_(asker, e));
    }
    public void m_7605_(Entity entity, byte event) { entityEvents.add(new int[] {entity.m_19879_(), event}); }

    /** Stand-in plumbing (the launcher calls it): posts LevelTickEvent START, ticks every entity, drops removed ones, posts END. */
    public void tick() {
        LogicalSide side = f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(side, TickEvent.Phase.START, this));
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.m_213877_()) e.m_8119_();
        }
        // Riders are placed on their vehicles once the entities have ticked.
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.m_20202_() != null && !e.m_213877_()) e.m_20202_().m_7332_(e);
        }
        entities.values().removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(side, TickEvent.Phase.END, this));
    }

    // ---- blocks ----
    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Any position without a stored block reads as plain air here, even outside the build
        // height, where the game gives void air.
        BlockState s = blocks.get(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    /**
     * The flags are ignored and the call always returns true here: there are no neighbour or
     * client updates, and no refusal outside the build height as in the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (state == null || state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /** The position above the highest non-air block of the column (the column's floor at the level's bottom if empty). */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored here: every stored block counts, including liquids and
        // blocks without collision.
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_()) top = Math.max(top, p.m_123342_() + 1);
        }
        return new BlockPos(pos.m_123341_(), top, pos.m_123343_());
    }

    // ---- sounds, particles, explosions ----
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The excluded player is ignored here; the game leaves that player out of those who hear
        // the sound.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6269_(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // The velocity arguments are dropped here.
        particles.add(new SentParticle(particle, x, y, z, 1));
    }
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Fire and the interaction type are ignored here, so no block is ever broken or set
        // alight.
        Explosion e = new Explosion(this, source, x, y, z, radius, fire);
        if (!f_46443_) e.m_46061_();
        return e;
    }
}
