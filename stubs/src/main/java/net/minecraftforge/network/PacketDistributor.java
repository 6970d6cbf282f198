// Stand-in for Forge 47's PacketDistributor (not Forge): only what this mod calls.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PacketDistributor<T> {
    /** The entity itself and every player in its level: the stand-in tracks a whole level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            (entity, player) -> player == entity || player.m_9236_() == entity.m_9236_());
    /** The players of that dimension within the radius of the point. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(
            (point, player) -> player.m_9236_().m_46472_().equals(point.dim())
                    && player.m_20182_().m_82557_(new Vec3(point.x(), point.y(), point.z())) < point.r2() * point.r2());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(player -> reaches.test(value, player));
    }

    /**
     * Unlike Forge's TargetPoint, no player can be excluded.
     */
    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
    }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {
    }
}
