/*
 * Moves an entity's animation step and duration across the network: toBytes writes the three ints,
 * the buffer constructor reads them back in the same order, and handle range-checks them on the
 * game thread before passing them to CelestialRiftAnimationManager.playFromServer.
 */
package com.example.mymod.networking;

import com.example.mymod.client.CelestialRiftAnimationManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class CelestialRiftAnimationPacket {
    private final int entityId;
    private final int step;
    private final int durationTicks;

    public CelestialRiftAnimationPacket(int entityId, int step, int durationTicks) {
        this.entityId = entityId;
        this.step = step;
        this.durationTicks = durationTicks;
    }

    public CelestialRiftAnimationPacket(FriendlyByteBuf buf) {
        // Step and duration travel as single bytes read back unsigned, so they arrive as 0 to 255;
        // a duration of 300 would be sent as 44.
        this(buf.m_130242_(), buf.readUnsignedByte(), buf.readUnsignedByte());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeByte(step);

        buf.writeByte(durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();

        ctx.enqueueWork(() -> {
            // Accepts steps 0 to 3 and durations of 1 to 60 ticks, the longest the server sends (a
            // flash-attuned dimensional slash of 5 energy).
            if (step < 0 || step >= 4 || durationTicks < 1 || durationTicks > 60) {
                return;
            }

            CelestialRiftAnimationManager.playFromServer(entityId, step, durationTicks);
        });

        // The packet is marked handled at once, while the queued check and playback run later on
        // the game thread.
        ctx.setPacketHandled(true);
        return true;
    }
}
