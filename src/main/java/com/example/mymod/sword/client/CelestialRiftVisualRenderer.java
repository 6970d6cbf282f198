package com.example.mymod.sword.client;

import com.example.mymod.networking.CelestialRiftVisualPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client side: draws each rift visual that the server sends at once, as particles in the client
 * level. A higher intensity draws more particles; an empowered effect adds a flash at its point.
 */
public final class CelestialRiftVisualRenderer {
    private static final DustParticleOptions RIFT_BLUE = new DustParticleOptions(new org.joml.Vector3f(0.02F, 0.10F, 0.48F), 1.2F);
    private static final DustParticleOptions STAR_WHITE = new DustParticleOptions(new org.joml.Vector3f(0.82F, 0.92F, 1.0F), 0.9F);
    private static final DustParticleOptions SHADOW = new DustParticleOptions(new org.joml.Vector3f(0.025F, 0.008F, 0.06F), 1.2F);

    private CelestialRiftVisualRenderer() {
    }

    public static void addEffect(int effectType, double x, double y, double z, long seed,
            float scale, float angle, int intensity, boolean empowered) {
        // With no client level, e.g. before a world is joined, there is nothing to draw.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        Vec3 origin = new Vec3(x, y, z);
        // Intensity 0 gives 8 samples; each further step of intensity adds 4.
        int samples = 8 + intensity * 4;
        switch (effectType) {
            case CelestialRiftVisualPacket.CAST_START -> {
                // A ring of radius scale, turned by the angle
                for (int sample = 0; sample < samples; sample++) {
                    // Samples are spread evenly over a full turn, offset by the angle.
                    spawn(level, RIFT_BLUE, origin.m_82549_(around(angle + Math.PI * 2.0 * sample / samples, scale)));
                }
            }
            case CelestialRiftVisualPacket.DIMENSIONAL_STRIKE -> {
                // A vertical tear through the rift point
                Vec3 rift = riftPoint(origin, seed, scale);
                spawn(level, ParticleTypes.f_175830_, rift);
                // intensity + 1 pairs above and below, 0.2 apart; intensity 0 gives one pair at
                // ±0.2.
                for (int step = 1; step <= intensity + 1; step++) {
                    spawn(level, RIFT_BLUE, rift.m_82520_(0.0, step * 0.2, 0.0));
                    spawn(level, RIFT_BLUE, rift.m_82520_(0.0, -step * 0.2, 0.0));
                }
            }
            case CelestialRiftVisualPacket.CELESTIAL_BURST -> {
                // Rays from the point out to radius scale
                for (int sample = 0; sample < samples; sample++) {
                    Vec3 ray = around(Math.PI * 2.0 * sample / samples, scale);
                    // Blue at half the radius, white at the tip of each ray.
                    spawn(level, RIFT_BLUE, origin.m_82549_(ray.m_82490_(0.5)));
                    spawn(level, STAR_WHITE, origin.m_82549_(ray));
                }
            }
            case CelestialRiftVisualPacket.SHADOW_STRIKE -> {
                // A cut of length scale through the point, along the angle
                Vec3 along = around(angle, scale);
                for (int sample = 0; sample < samples; sample++) {
                    // The fractions run from -0.5 to 0.5, centering the cut; with 8 samples, scale
                    // 4 and angle 0, the ends sit 2 below and 2 above the point's x.
                    spawn(level, SHADOW, origin.m_82549_(along.m_82490_((double) sample / (samples - 1) - 0.5)));
                }
            }
            default -> {
                // Unknown types return before the empowered flash, so they draw nothing.
                return;
            }
        }
        if (empowered) {
            spawn(level, ParticleTypes.f_123747_, origin);
        }
    }

    /**
     * The rift point that the server's spawnDimensionalRift picks: the same draws, in the same
     * order, from the same seed.
     */
    private static Vec3 riftPoint(Vec3 origin, long seed, double range) {
        RandomSource random = RandomSource.m_216335_(seed);
        // Changing the draw order moves every rift. The distance lies between 0.16 and 0.92 of
        // range, e.g. 0.64 to 3.68 for range 4.
        double radialDistance = (0.16 + random.m_188500_() * 0.76) * range;
        double radialAngle = random.m_188500_() * Math.PI * 2.0;
        // The height span is range * 0.42, capped at 3.8 once range is past about 9.05; the offset
        // runs from -0.35 to +0.65 of that span.
        return origin.m_82520_(
                Math.cos(radialAngle) * radialDistance,
                (random.m_188500_() - 0.35) * Math.min(3.8, range * 0.42),
                Math.sin(radialAngle) * radialDistance);
    }

    private static Vec3 around(double radians, double length) {
        // Flat in the horizontal plane; angle 0 points along +x.
        return new Vec3(Math.cos(radians) * length, 0.0, Math.sin(radians) * length);
    }

    private static void spawn(ClientLevel level, ParticleOptions particle, Vec3 point) {
        level.m_7106_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 0.0, 0.0, 0.0);
    }
}
