// Stand-in for Minecraft 1.20.1's SoundSource (not the game): only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only PLAYERS here; the game has the other sources too.
     */
    PLAYERS
}
