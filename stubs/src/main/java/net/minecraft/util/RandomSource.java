// Stand-in for Minecraft 1.20.1's RandomSource (not the game): only what this mod calls.
package net.minecraft.util;

import java.util.Random;

/** Seeded: the same seed gives the same numbers, on the server and on the client alike. */
public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        return new Random(seed)::nextDouble;
    }

    double m_188500_();
}
