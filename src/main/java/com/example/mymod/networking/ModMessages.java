/*
 * One SimpleChannel is shared by static helpers. register binds each packet class to a fixed id
 * and direction, with its decoder, encoder and main-thread handler. The send methods wrap the
 * channel with a chosen distributor. register must run before any send, and FantasyWeapons'
 * constructor does this. The one server-bound packet carries only the attack request; the
 * client-bound ones carry animation and visual state.
 */
package com.example.mymod.networking;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: the attack goes to the server; animations and visuals go to clients.
 */
public final class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare by equals with "1", so a peer with any other version string
     * is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("fantasyweapons", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private ModMessages() {
    }

    public static void register() {
        // Ids 0, 1 and 2 must match on both sides; changing one on a single side makes the peer
        // decode a different class.
        CHANNEL.messageBuilder(CelestialRiftAttackPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CelestialRiftAttackPacket::new)
                .encoder(CelestialRiftAttackPacket::toBytes)
                .consumerMainThread(CelestialRiftAttackPacket::handle)
                .add();
        CHANNEL.messageBuilder(CelestialRiftAnimationPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CelestialRiftAnimationPacket::new)
                .encoder(CelestialRiftAnimationPacket::toBytes)
                .consumerMainThread(CelestialRiftAnimationPacket::handle)
                .add();
        CHANNEL.messageBuilder(CelestialRiftVisualPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CelestialRiftVisualPacket::new)
                .encoder(CelestialRiftVisualPacket::toBytes)
                .consumerMainThread(CelestialRiftVisualPacket::handle)
                .add();
    }

    public static <M> void sendToServer(M message) {
        CHANNEL.sendToServer(message);
    }

    /** To the player and every client that tracks them. */
    public static <M> void sendToTrackingAndSelf(M message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }

    /** To every player of that dimension within the radius of the point. */
    public static <M> void sendToAllAround(
            M message, ResourceKey<Level> dimension, double x, double y, double z, double radius) {
        // JobsTest shows the limit: a point 20 away with radius 16, or another level key, reaches
        // no client.
        CHANNEL.send(PacketDistributor.NEAR.with(
                () -> new PacketDistributor.TargetPoint(x, y, z, radius, dimension)), message);
    }
}
