// Stand-in for Minecraft 1.20.1's Minecraft client (not the game): only what this mod calls.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

/** The one client; the host sets its level, its player and the single-player server. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public MinecraftServer singleplayerServer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Whatever the host set, null before that; the game returns its own integrated server.
     */
    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }
}
