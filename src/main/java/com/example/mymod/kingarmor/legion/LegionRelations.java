package com.example.mymod.kingarmor.legion;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

public final class LegionRelations {
    private LegionRelations() {
    }

    /** True for an entity that the player owns, so that the player's sweeps spare it. */
    public static boolean isOwnedLegionMember(ServerPlayer player, LivingEntity target) {
        // A target that is not ownable is never a member; otherwise the player's id must equal the
        // owner id.
        return target instanceof OwnableEntity owned && player.m_20148_().equals(owned.m_21805_());
    }
}
