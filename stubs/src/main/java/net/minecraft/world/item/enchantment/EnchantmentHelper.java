// Stand-in for Minecraft 1.20.1's EnchantmentHelper (not the game): only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/** Nothing is enchanted in the stand-in: every level and bonus is 0 and no effect runs. */
public class EnchantmentHelper {
    public static int m_44914_(LivingEntity entity) {
        return 0;
    }

    public static int m_44894_(LivingEntity entity) {
        return 0;
    }

    public static float m_44833_(ItemStack stack, MobType type) {
        return 0.0F;
    }

    public static void m_44823_(LivingEntity target, Entity attacker) {
    }

    public static void m_44896_(LivingEntity attacker, Entity target) {
    }
}
