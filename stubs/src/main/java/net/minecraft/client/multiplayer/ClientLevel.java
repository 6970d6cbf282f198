// Stand-in for Minecraft 1.20.1's ClientLevel (not the game): only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void m_104637_(long gameTime) {
        this.gameTime = gameTime;
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Speeds are ignored; only the type and position are kept.
        particles.add(new Particle(type, x, y, z));
    }
}
