package com.example.mymod.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Weapon damage as the game counts a player's hit, for a given stack rather than the held one.
 */
public final class PlayerAttackDamageService {
    /** A player's attack damage with an empty hand. */
    private static final float PLAYER_BASE_DAMAGE = 1.0F;

    private PlayerAttackDamageService() {
    }

    /**
     * The player's base damage, plus the weapon's damage and its enchantment bonus against this
     * target, times the multiplier.
     */
    public static WeaponDamage calculateWeaponDamage(
            ServerPlayer player, LivingEntity target, ItemStack weapon, float multiplier) {
        // Only a SwordItem adds weapon damage; any other item counts 0, leaving the base damage
        // and the enchantment bonus.
        float weaponDamage = weapon.m_41720_() instanceof SwordItem sword ? sword.m_43299_() : 0.0F;
        // The bonus is figured against this target, so it can differ for each entity hit.
        float enchantmentBonus = EnchantmentHelper.m_44833_(weapon, target.m_6336_());
        // The multiplier scales the base damage too, e.g. (1 + 3 + 0) * 0.5 = 2.0.
        return new WeaponDamage((PLAYER_BASE_DAMAGE + weaponDamage + enchantmentBonus) * multiplier);
    }

    /**
     * Hurts the target by the amount as given, its bonuses already resolved into it; true when the
     * hit landed.
     */
    public static boolean hurtWithResolvedBaseBonuses(
            ServerPlayer player, LivingEntity target, DamageSource source, float amount) {
        // The amount goes through unchanged, so every bonus must already be in it.
        return target.m_6469_(source, amount);
    }

    public record WeaponDamage(float total) {
    }
}
