// Stand-in for Minecraft 1.20.1's ServerLevel (not the game): only what this mod calls.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** One level tick: the game time moves on; nothing else ticks here. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public Entity m_8791_(UUID id) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Records one particle whatever the count and returns 1; the game sends to each nearby
        // player and returns how many it reached.
        particles.add(new Particle(type, x, y, z));
        return 1;
    }
}
