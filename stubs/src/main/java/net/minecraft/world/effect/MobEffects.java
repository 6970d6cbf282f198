// Stand-in for Minecraft 1.20.1's MobEffects (not the game): only what this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect();
}
