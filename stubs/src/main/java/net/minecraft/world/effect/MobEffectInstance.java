// Stand-in for Minecraft 1.20.1's MobEffectInstance (not the game): only what this mod calls.
package net.minecraft.world.effect;

/** Effects do not tick here, so only the effect is kept. */
public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
    }

    public MobEffect m_19544_() {
        return effect;
    }
}
