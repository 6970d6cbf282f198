// Stand-in for Minecraft 1.20.1's ParticleOptions (not the game): only what this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
