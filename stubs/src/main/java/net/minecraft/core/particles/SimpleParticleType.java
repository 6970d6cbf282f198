// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the game): only what this mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
