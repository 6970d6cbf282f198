// Stand-in for Minecraft 1.20.1's RegistryAccess (not the game): only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Holds no registry contents: each key gives an unbound holder. */
public interface RegistryAccess {
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> registry) {
        // Unlike the game, whose holders for registered keys are bound.
        return key -> new Holder.Reference<>(null);
    }
}
