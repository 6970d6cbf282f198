// Stand-in for Minecraft 1.20.1's DustParticleOptions (not the game): only what this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Nothing is drawn, so the colour and size are not kept. */
public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
