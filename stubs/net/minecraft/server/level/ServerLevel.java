// Stand-in for Minecraft's ServerLevel: the server side's level, in one shared MinecraftServer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** The one server every ServerLevel belongs to. */
    public static final MinecraftServer SERVER = new MinecraftServer();

    public ServerLevel() {
        super(false);
        SERVER.addLevel(this);
    }

    @Override public MinecraftServer m_7654_() { return SERVER; }
    @Override public ServerLevel m_6018_() { return this; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> r = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) r.add(p);
        return r;
    }

    public Entity m_8791_(UUID id) { return getEntityByUuid(id); }

    /** Records the particles (no clients to send them to); returns how many players would see them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticle(particle, x, y, z, count));
        // Every player counts; the game counts only players in range.
        return m_6907_().size();
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticle(particle, x, y, z, count));
        // Always true, unlike the game's range check.
        return true;
    }

    @Override
    public void tick() {
        SERVER.countTick();
        super.tick();
    }
}
