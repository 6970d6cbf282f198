package com.example.mymod.networking;

import com.example.mymod.sword.CelestialRiftComboHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-bound packet: the attack key was pressed with the sword held. It carries nothing; the
 * server reads what it needs from the sender.
 */
public final class CelestialRiftAttackPacket {
    public CelestialRiftAttackPacket() {
    }

    /**
     * Reads nothing, matching toBytes, which writes nothing; a new field means changing both
     * together.
     */
    public CelestialRiftAttackPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            // A null sender means the packet did not come from a player, so nothing happens.
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                CelestialRiftComboHandler.requestAttack(player);
            }
        });
        // The packet is marked handled whether or not a sender was found.
        ctx.setPacketHandled(true);
        return true;
    }
}
