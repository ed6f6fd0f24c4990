// Stand-in for Minecraft's PlayerList: the server's players (those of its levels).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Builds a new list from the levels on each call, not the game's stored list of joined
     * players.
     */
    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> all = new ArrayList<>();
        for (ServerLevel l : server.m_129785_()) all.addAll(l.m_6907_());
        return all;
    }
}
