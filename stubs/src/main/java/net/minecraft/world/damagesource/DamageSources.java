// Stand-in for Minecraft 1.20.1's DamageSources (not the game): only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) {
        // No damage type here, unlike the game's player attack.
        return new DamageSource(null, player);
    }
}
