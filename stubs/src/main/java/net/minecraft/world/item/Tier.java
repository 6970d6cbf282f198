// Stand-in for Minecraft 1.20.1's Tier (not the game): only what this mod calls.
package net.minecraft.world.item;

public interface Tier {
    float m_6631_();
}
