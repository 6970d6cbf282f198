// Stand-in for Minecraft 1.20.1's SoundEvent (not the game): only what this mod calls.
package net.minecraft.sounds;

public class SoundEvent {
}
