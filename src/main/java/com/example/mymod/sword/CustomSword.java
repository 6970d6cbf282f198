/*
 * A SwordItem whose stack keeps rift energy as an int in its tag. Combo finishers add to it
 * through addRiftEnergy, with a cap that depends on the player. The overridden m_7203_ passes the
 * held stack to CelestialRiftComboHandler, which decides whether a dimensional slash starts.
 */
package com.example.mymod.sword;

import com.example.mymod.codex.concept.ConceptDeconstructionService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;

/**
 * The combo sword. Finishers store rift energy on the stack, and a right-click spends it on the
 * dimensional slash.
 */
public class CustomSword extends SwordItem {
    private static final String RIFT_ENERGY_TAG = "RiftEnergy";

    public CustomSword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    public static int getRiftEnergy(ItemStack stack) {
        return stack.m_41784_().m_128451_(RIFT_ENERGY_TAG);
    }

    public static void setRiftEnergy(ItemStack stack, int energy) {
        stack.m_41784_().m_128405_(RIFT_ENERGY_TAG, energy);
    }

    /**
     * Adds energy up to the player's current maximum: 5 with the flash attunement (level 4), else 3.
     */
    public static void addRiftEnergy(ItemStack stack, ServerPlayer player, int amount) {
        // Worked: with the attunement and 4 stored, adding 2 gives min(5, 6) = 5. Without it, even
        // adding 0 to a stack holding 4 lowers it to 3.
        int maxEnergy = ConceptDeconstructionService.active(player, "fantasyweapons:custom_sword", 4) ? 5 : 3;
        setRiftEnergy(stack, Math.min(maxEnergy, getRiftEnergy(stack) + amount));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a server player reaches the handler; on a client, or when the handler refuses, the
        // other holder is returned with the same stack.
        if (player instanceof ServerPlayer serverPlayer
                && CelestialRiftComboHandler.requestDimensionalSlash(serverPlayer, stack)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
}
