// Stand-in for Minecraft 1.20.1's HumanoidArm (not the game): only what this mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
