// Stand-in for Minecraft 1.20.1's SoundEvents (not the game): only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final SoundEvent f_276532_ = new SoundEvent();
    public static final SoundEvent f_12317_ = new SoundEvent();
    public static final SoundEvent f_12316_ = new SoundEvent();
    public static final SoundEvent f_144050_ = new SoundEvent();
    public static final SoundEvent f_11852_ = new SoundEvent();
    public static final Holder.Reference<SoundEvent> f_12377_ = new Holder.Reference<>(new SoundEvent());
}
