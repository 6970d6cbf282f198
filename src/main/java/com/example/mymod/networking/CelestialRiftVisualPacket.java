/*
 * Carries one of four rift visual effects, with its position, random seed, scale, angle and
 * intensity, to the client renderer. toBytes and the buffer constructor must list the fields in
 * the same order and widths. handle rejects out-of-range or non-finite values on the game thread
 * and passes the rest to CelestialRiftVisualRenderer.addEffect.
 */
package com.example.mymod.networking;

import com.example.mymod.sword.client.CelestialRiftVisualRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class CelestialRiftVisualPacket {
    /**
     * These are the effect type codes; handle accepts only the span from CAST_START to
     * SHADOW_STRIKE, so a code added after SHADOW_STRIKE also needs that bound moved.
     */
    public static final int CAST_START = 0;
    public static final int DIMENSIONAL_STRIKE = 1;
    public static final int CELESTIAL_BURST = 2;
    public static final int SHADOW_STRIKE = 3;

    private final int effectType;
    private final double x;
    private final double y;
    private final double z;
    private final long seed;
    private final float scale;
    private final float angle;
    private final int intensity;
    private final boolean empowered;

    public CelestialRiftVisualPacket(int effectType, double x, double y, double z, long seed, float scale, float angle, int intensity, boolean empowered) {
        this.effectType = effectType;
        this.x = x;
        this.y = y;
        this.z = z;
        this.seed = seed;
        this.scale = scale;
        this.angle = angle;
        this.intensity = intensity;
        this.empowered = empowered;
    }

    /**
     * Effect type and intensity are read as unsigned bytes, giving 0 to 255; an intensity of 7
     * arrives intact but is then dropped by handle.
     */
    public CelestialRiftVisualPacket(FriendlyByteBuf buf) {
        this(
                buf.readUnsignedByte(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readLong(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readUnsignedByte(),
                buf.readBoolean()
        );
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeByte(effectType);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeLong(seed);
        buf.writeFloat(scale);
        buf.writeFloat(angle);
        buf.writeByte(intensity);
        buf.writeBoolean(empowered);
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            // NaN or infinite coordinates, scale or angle are rejected here, as is a scale outside
            // 0.1 to 32; the seed and empowered flag pass unchecked.
            if (effectType < CAST_START
                    || effectType > SHADOW_STRIKE
                    || !Double.isFinite(x)
                    || !Double.isFinite(y)
                    || !Double.isFinite(z)
                    || !Float.isFinite(scale)
                    || scale < 0.1F
                    || scale > 32.0F
                    || !Float.isFinite(angle)
                    || intensity < 0
                    || intensity > 6) {
                return;
            }

            CelestialRiftVisualRenderer.addEffect(effectType, x, y, z, seed, scale, angle, intensity, empowered);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
