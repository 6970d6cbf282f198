// Stand-in for Minecraft 1.20.1's DamageSource (not the game): only what this mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** The stand-in's hurt does not tell sources apart, so nothing is kept. */
public class DamageSource {
    public DamageSource(@Nullable Holder<DamageType> type, @Nullable Entity entity) {
    }
}
