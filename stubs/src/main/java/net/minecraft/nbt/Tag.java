// Stand-in for Minecraft 1.20.1's Tag (not the game): only what this mod calls.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
