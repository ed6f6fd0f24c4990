// Stand-in for Minecraft's MinecraftServer: holds the server levels and the player list.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    public Iterable<ServerLevel> m_129785_() { return levels; }
    public PlayerList m_6846_() { return playerList; }
    /** Stand-in plumbing: a ServerLevel joins its server when made. */
    public void addLevel(ServerLevel level) { levels.add(level); }
    public void countTick() { tickCount++; }
}
