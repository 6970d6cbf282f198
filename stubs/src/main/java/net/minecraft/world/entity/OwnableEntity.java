// Stand-in for Minecraft 1.20.1's OwnableEntity (not the game): only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID m_21805_();
}
