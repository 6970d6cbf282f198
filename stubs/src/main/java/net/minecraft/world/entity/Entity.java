// Stand-in for Minecraft 1.20.1's Entity (not the game): only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An id, a UUID, a position, a yaw and a size of 0.6 by 1.8 blocks; entities do not move or tick. */
public abstract class Entity {
    private static int nextId;

    public int f_19802_;
    private int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);
    private int remainingFireTicks;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    protected void m_284535_(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_()));
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_20206_() {
        return 1.8F;
    }

    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    public AABB m_20191_() {
        return new AABB(m_20185_() - 0.3, m_20186_(), m_20189_() - 0.3,
                m_20185_() + 0.3, m_20186_() + m_20206_(), m_20189_() + 0.3);
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0.0, m_20192_(), 0.0);
    }

    /**
     * Pitch is always 0 here, so the look is level; Minecraft's entity uses its own pitch.
     */
    public Vec3 m_20154_() {
        return Vec3.m_82498_(0.0F, yRot);
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    /**
     * Always true here; Minecraft's entity stops being alive once it is removed.
     */
    public boolean m_6084_() {
        return true;
    }

    public boolean m_5833_() {
        return false;
    }

    /**
     * Always false here, as no teams are kept; Minecraft's entity compares teams.
     */
    public boolean m_7307_(Entity other) {
        return false;
    }

    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public DamageSources m_269291_() {
        return new DamageSources();
    }

    public void m_213846_(Component message) {
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
