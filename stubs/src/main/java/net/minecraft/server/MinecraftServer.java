// Stand-in for Minecraft 1.20.1's MinecraftServer (not the game): only what this mod calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** A server with two levels, the overworld and the nether; the host ticks it. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        // The game also has the End; m_129880_ gives null for it here.
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }
}
