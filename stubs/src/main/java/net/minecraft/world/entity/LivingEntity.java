// Stand-in for Minecraft 1.20.1's LivingEntity (not the game): only what this mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Health (20 by default) and absorption; knockback, effects and swings are kept, nothing moves. */
public abstract class LivingEntity extends Entity {
    public boolean f_20911_;
    public InteractionHand f_20912_;
    private float health = 20.0F;
    private float absorption;
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    public abstract HumanoidArm m_5737_();

    public float m_21223_() {
        return health;
    }

    /**
     * Not clamped here; Minecraft keeps health between 0 and the maximum.
     */
    public void m_21153_(float health) {
        this.health = health;
    }

    public float m_6103_() {
        return absorption;
    }

    @Override
    public boolean m_6084_() {
        return health > 0.0F;
    }

    /** Refused while dead or invulnerableTime is above 10; absorption takes the hit first. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft lets a stronger hit through in this window for the difference; this stub
        // refuses every hit then.
        if (!m_6084_() || f_19802_ > 10) {
            return false;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0.0F, health - (amount - absorbed));
        f_19802_ = 20;
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20911_ = true;
        f_20912_ = hand;
    }

    public boolean m_6117_() {
        return false;
    }

    public boolean m_142582_(Entity other) {
        return true;
    }

    /** Pushes opposite to (x, z), the direction toward the attacker; the movement is kept, not applied. */
    public void m_147240_(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        // Replaces the movement outright; Minecraft halves the old movement, adds the push and
        // lifts entities that are on the ground.
        m_20256_(new Vec3(-push.f_82479_, 0.0, -push.f_82481_));
    }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }
}
