/*
 * Runs a server-side three-step melee combo and a charged dimensional slash for CustomSword
 * wielders, with bonuses from a six-flag attunement snapshot. requestAttack advances a per-player
 * ComboState, sends the animation packet and schedules executeDelayedAttack after a short windup;
 * that task checks the player again, damages valid targets inside a horizontal arc and schedules
 * particle frames. requestDimensionalSlash spends the weapon's rift energy, registers a
 * DimensionalSlashCast in ACTIVE_CASTS and schedules one executeDimensionalStrike per strike plus
 * one finishDimensionalSlash. Every cast task first checks that the same cast object is still
 * registered, so removing it from the map cancels whatever is left. Combo states, active casts and
 * void marks sit in static maps keyed by player UUID and are dropped on login, logout, dimension
 * change and server stop.
 */
package com.example.mymod.sword;

import com.example.mymod.codex.concept.ConceptDeconstructionService;
import com.example.mymod.combat.PlayerAttackDamageService;
import com.example.mymod.kingarmor.legion.LegionRelations;
import com.example.mymod.networking.CelestialRiftAnimationPacket;
import com.example.mymod.networking.CelestialRiftVisualPacket;
import com.example.mymod.networking.ModMessages;
import com.example.mymod.server.DelayedTaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fantasyweapons", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CelestialRiftComboHandler {
    /**
     * If more than 24 ticks pass after an accepted swing, the next swing starts again at step 0
     * (see ComboState.accept).
     */
    private static final int COMBO_RESET_TICKS = 24;
    /**
     * The per-step tables below are indexed by combo step 0 to 2. Here, the finisher (index 2)
     * refuses further input for 14 ticks, while the first two steps refuse it for 5 and 7.
     */
    private static final int[] INPUT_LOCKOUTS = {5, 7, 14};
    /**
     * Ticks between accepting a swing and resolving its damage in executeDelayedAttack.
     */
    private static final int[] WINDUP_TICKS = {1, 2, 1};
    private static final int[] ANIMATION_TICKS = {7, 8, 14};
    /**
     * Horizontal reach in blocks. It is used both for the hit test in applyAttack and for the
     * particle radius in spawnSlashFrame.
     */
    private static final double[] RANGES = {3.7, 3.9, 4.6};
    /**
     * Half-width of the hit arc in degrees on each side of the swing direction. The finisher's 80
     * covers 160 degrees in total.
     */
    private static final double[] HALF_ANGLES = {52.0, 55.0, 80.0};
    /**
     * Starting multipliers that comboMultiplier raises by 0.15 for each of two attunement flags.
     */
    private static final float[] BASE_DAMAGE_MULTIPLIERS = {0.50F, 0.55F, 0.95F};
    private static final Map<UUID, ComboState> COMBOS = new HashMap<>();
    /**
     * Holds at most one cast per player. While an entry exists, both new combo swings and new
     * casts are refused, and the scheduled strike tasks compare this entry by identity.
     */
    private static final Map<UUID, DimensionalSlashCast> ACTIVE_CASTS = new HashMap<>();
    /**
     * Maps the attacking player's UUID to a map from marked target UUID to the game tick at which
     * that mark expires.
     */
    private static final Map<UUID, Map<UUID, Long>> VOID_MARKS = new HashMap<>();
    /**
     * Animation index sent in the same packet as combo steps 0 to 2, so it is numbered right after
     * them.
     */
    private static final int DIMENSIONAL_SLASH_ANIMATION = 3;
    /**
     * Delay before the first strike. The same value is added again at the end of the animation
     * length as a recovery tail.
     */
    private static final int DIMENSIONAL_SLASH_STARTUP_TICKS = 6;

    private static final int VOID_MARK_DURATION_TICKS = 200;
    private static final int SHADOW_AFTERIMAGE_DELAY_TICKS = 5;

    /**
     * Only static members are used, so no instances are created.
     */
    private CelestialRiftComboHandler() {
    }

    /**
     * Entry point for a combo input. It returns without effect when canStartAttack fails or when
     * ComboState rejects the input during its lockout (step -1). Otherwise the accepted step
     * chooses the animation length, swings the main hand and schedules the damage after
     * WINDUP_TICKS[step].
     */
    public static void requestAttack(ServerPlayer player) {
        if (!canStartAttack(player)) {
            return;
        }
        long gameTime = player.m_284548_().m_46467_();
        ComboState state = COMBOS.computeIfAbsent(player.m_20148_(), ignored -> new ComboState());
        // accept changes the stored combo state only when it returns a step of 0 or more, so an
        // input rejected during lockout does not advance the combo.
        int step = state.accept(gameTime);
        if (step < 0) {
            return;
        }

        ModMessages.sendToTrackingAndSelf(
                new CelestialRiftAnimationPacket(player.m_19879_(), step, ANIMATION_TICKS[step]), player);
        player.m_21011_(InteractionHand.MAIN_HAND, true);

        // Only the server, the UUID and the dimension key are captured. The delayed task looks the
        // player up again and does nothing if they logged out or changed dimension during the
        // windup.
        UUID playerId = player.m_20148_();
        MinecraftServer server = player.m_20194_();
        ResourceKey<Level> dimension = player.m_284548_().m_46472_();
        DelayedTaskScheduler.scheduleTask(
                WINDUP_TICKS[step], () -> executeDelayedAttack(server, playerId, dimension, step));
    }

    /**
     * Returns true only when a cast actually starts. The weapon must be the exact stack in the
     * main hand (compared by reference), and no cast may already be running. Stored energy is
     * clamped to the attunement cap, so 4 stored energy without flash gives 3.
     */
    public static boolean requestDimensionalSlash(ServerPlayer player, ItemStack weapon) {
        if (!player.m_6084_() || player.m_5833_()
                || player.m_21205_() != weapon || ACTIVE_CASTS.containsKey(player.m_20148_())) {
            return false;
        }
        AttunementSnapshot attunement = AttunementSnapshot.capture(player);
        int energy = Math.min(CustomSword.getRiftEnergy(weapon), attunement.maxEnergy());
        if (energy <= 0) {
            return false;
        }

        // Energy is reset to zero before anything is scheduled, so any amount above the cap is
        // lost and a cast that is cancelled later gets no refund. The two calls after this run the
        // same inventory and menu updates that the other energy changes in this class run.
        CustomSword.setRiftEnergy(weapon, 0);
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();

        // Worked examples: energy 1 without flash gives 4 strikes 4 ticks apart, for an animation
        // of 6+12+6 = 24 ticks. Energy 3 without flash gives 12 strikes 2 ticks apart, for 6+22+6
        // = 34 ticks. Energy 5 with flash gives 25 strikes, for 6+48+6 = 60 ticks.
        int strikeCount = energy * attunement.strikesPerEnergy();
        // More energy means more strikes packed closer together
        int intervalTicks = switch (energy) {
            case 1 -> 4;
            case 2 -> 3;
            default -> 2;
        };
        int animationTicks = DIMENSIONAL_SLASH_STARTUP_TICKS
                + (strikeCount - 1) * intervalTicks
                + DIMENSIONAL_SLASH_STARTUP_TICKS;
        // Energy 3 gives a range of 9.5 blocks. The cast is empowered only with the celestialRift
        // flag and energy at the cap. With flash, energy 5 gives 13.5 × 1.25 = 16.875 blocks.
        double range = 3.5 + energy * 2.0;
        boolean empowered = attunement.celestialRift() && energy >= attunement.maxEnergy();
        if (empowered) {
            range *= 1.25;
        }

        ModMessages.sendToTrackingAndSelf(new CelestialRiftAnimationPacket(
                player.m_19879_(), DIMENSIONAL_SLASH_ANIMATION, animationTicks), player);
        player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.8F, 0.65F);
        // Mixes the game time with the player's UUID bits so clients get a seed that differs per
        // player and per tick.
        long castSeed = player.m_284548_().m_46467_() * 67L
                ^ player.m_20148_().getLeastSignificantBits();
        // Sent to clients within 64 blocks, with a visual scale of 2.2 + 0.32 per energy and the
        // player's yaw in radians.
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(
                        CelestialRiftVisualPacket.CAST_START,
                        player.m_20185_(), player.m_20186_() + 0.85, player.m_20189_(), castSeed,
                        2.2F + energy * 0.32F,
                        (float) Math.toRadians(player.m_146908_()), energy, empowered),
                player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), 64.0);
        // The cast keeps the weapon reference passed in, and every strike computes its damage from
        // that stack even if the player switches items.
        DimensionalSlashCast cast = new DimensionalSlashCast(player.m_20194_(), player.m_20148_(),
                player.m_284548_().m_46472_(), weapon, attunement, energy, strikeCount, range, empowered);
        // Registered before any task is scheduled, so the first strike's identity check in
        // resolveActiveCaster passes.
        ACTIVE_CASTS.put(player.m_20148_(), cast);

        for (int strike = 0; strike < strikeCount; strike++) {
            final int strikeIndex = strike;
            // Strike i fires at 6 + i × interval ticks. With 12 strikes 2 apart, that is ticks 6,
            // 8, up to 28.
            long delay = DIMENSIONAL_SLASH_STARTUP_TICKS + (long) strike * intervalTicks;
            DelayedTaskScheduler.scheduleTask(delay, () -> executeDimensionalStrike(cast, strikeIndex));
        }
        // Runs 2 ticks after the last strike, so all damage has been recorded before the burst and
        // refund. For 12 strikes 2 apart, that is tick 30.
        long finishDelay = DIMENSIONAL_SLASH_STARTUP_TICKS
                + (long) (strikeCount - 1) * intervalTicks + 2;
        DelayedTaskScheduler.scheduleTask(finishDelay, () -> finishDimensionalSlash(cast));
        return true;
    }

    /**
     * Checked both when the input arrives and again when the delayed swing resolves, so a player
     * who dies, changes state, starts a cast or stops holding a CustomSword during the windup
     * loses the swing.
     */
    private static boolean canStartAttack(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !player.m_6117_()
                && !ACTIVE_CASTS.containsKey(player.m_20148_())
                && player.m_21205_().m_41720_() instanceof CustomSword;
    }

    private static void executeDelayedAttack(
            MinecraftServer server, UUID playerId, ResourceKey<Level> dimension, int step) {
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        if (player == null || !player.m_284548_().m_46472_().equals(dimension) || !canStartAttack(player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        Vec3 origin = player.m_20182_();
        float yaw = player.m_146908_();
        // The attunement is read when the swing resolves, not when it was input, so flag changes
        // during the windup already apply.
        AttunementSnapshot attunement = AttunementSnapshot.capture(player);
        AttackResult result = applyAttack(player, step, attunement.comboMultiplier(step));

        // Only a finisher (step 2) that damaged at least one target marks targets, spawns the
        // afterimage and grants energy. With shadowDeparture the grant is 2 instead of 1.
        if (step == 2 && !result.hitTargets().isEmpty()) {
            if (attunement.corrosion()) {
                for (LivingEntity target : result.hitTargets()) {
                    markVoidTarget(player, target);
                }
            }
            if (attunement.shadowDeparture() && result.primaryTarget() != null) {
                scheduleShadowAfterimage(player, result.primaryTarget());
            }
            // Energy goes to whatever stack is in the main hand now; canStartAttack above has just
            // confirmed that it is a CustomSword.
            CustomSword.addRiftEnergy(player.m_21205_(), player,
                    attunement.shadowDeparture() ? 2 : 1);
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
        }

        // Particles and sound play even when nothing was hit, from the position and yaw read when
        // the swing resolved.
        spawnSlash(level, origin, yaw, step);
        playImpactSound(level, origin, step);
        player.m_36334_();
    }

    /**
     * Collects living entities in the player's box widened by the range horizontally and by 2.25
     * vertically, then keeps the valid targets inside the step's arc. Each one is damaged, and
     * only hits that the damage call accepts count toward the result and get the follow-up
     * effects.
     */
    private static AttackResult applyAttack(ServerPlayer player, int step, float damageMultiplier) {
        Vec3 eye = player.m_146892_();
        // The look vector is flattened to the horizontal plane. When the player looks almost
        // straight up or down, it nearly vanishes, so the vector built from the yaw is used
        // instead.
        Vec3 forward = player.m_20154_().m_82542_(1.0, 0.0, 1.0);
        if (forward.m_82556_() < 0.0001) {
            forward = Vec3.m_82498_(0.0F, player.m_146908_());
        }
        final Vec3 attackDirection = forward.m_82541_();
        final double range = RANGES[step];
        AABB searchArea = player.m_20191_().m_82377_(range, 2.25, range);
        List<LivingEntity> targets = player.m_284548_().m_6443_(
                LivingEntity.class,
                searchArea,
                candidate -> isValidTarget(player, candidate)
                        && isInsideArc(eye, attackDirection, candidate, range, HALF_ANGLES[step]));

        ItemStack weapon = player.m_21205_();
        int fireAspect = EnchantmentHelper.m_44914_(player);
        int knockbackLevel = EnchantmentHelper.m_44894_(player);
        List<LivingEntity> hitTargets = new ArrayList<>();
        LivingEntity primaryTarget = null;
        double primaryScore = -Double.MAX_VALUE;
        for (LivingEntity target : targets) {
            float damage = PlayerAttackDamageService.calculateWeaponDamage(
                    player, target, weapon, damageMultiplier).total();
            target.f_19802_ = 0;
            // When the damage call returns false, the target gets no fire, knockback or effect,
            // and it can't become the primary target.
            if (PlayerAttackDamageService.hurtWithResolvedBaseBonuses(
                    player, target, player.m_269291_().m_269075_(player), damage)) {
                hitTargets.add(target);
                Vec3 horizontal = target.m_20191_().m_82399_()
                        .m_82546_(eye).m_82542_(1.0, 0.0, 1.0);
                // Primary target: most aligned with the swing, nearer ones winning ties
                double score = horizontal.m_82556_() < 0.0001
                        ? 1.0
                        : attackDirection.m_82526_(horizontal.m_82541_())
                                - horizontal.m_82556_() * 0.0001;
                // Strict greater-than keeps the earlier target when scores tie exactly. A target
                // dead ahead at 2 blocks scores 1.0 − 4 × 0.0001 = 0.9996 and beats one dead ahead
                // at 3 blocks, which scores 0.9991.
                if (score > primaryScore) {
                    primaryScore = score;
                    primaryTarget = target;
                }
                // Scales with the enchantment level, so level 2 passes 8.
                if (fireAspect > 0) {
                    target.m_20254_(fireAspect * 4);
                }
                EnchantmentHelper.m_44823_(target, player);
                EnchantmentHelper.m_44896_(player, target);
                // A finisher with knockback level 2 gives 0.55 + 0.70 = 1.25. The direction
                // components are negated as the knockback call's arguments.
                float knockback = (step == 2 ? 0.55F : 0.22F) + knockbackLevel * 0.35F;
                target.m_147240_(knockback,
                        -attackDirection.f_82479_, -attackDirection.f_82481_);
                if (step == 2) {
                    // Only the finisher applies this effect, for 35 ticks at amplifier 0.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0));
                }
            }
        }
        // Returns an unmodifiable list. primaryTarget stays null when no hit landed.
        return new AttackResult(List.copyOf(hitTargets), primaryTarget);
    }

    /**
     * Does nothing once the cast is stale or the caster is gone; resolveActiveCaster handles both.
     * The area is centred on the player's position at each strike, so the rift follows a moving
     * caster. The box widens vertically by at least 3 blocks, and a squared-distance check then
     * trims it to a sphere of the cast range.
     */
    private static void executeDimensionalStrike(DimensionalSlashCast cast, int strikeIndex) {
        ServerPlayer player = resolveActiveCaster(cast);
        if (player == null) {
            return;
        }
        ServerLevel level = player.m_284548_();
        Vec3 center = player.m_20182_().m_82520_(0.0, 1.0, 0.0);
        AABB area = player.m_20191_().m_82377_(cast.range,
                Math.max(3.0, cast.range * 0.55), cast.range);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                target -> isValidTarget(player, target) && target.m_20280_(player) <= cast.range * cast.range);

        DamageSource magicSource = magicSource(level, player);
        for (LivingEntity target : targets) {
            boolean wasAlive = target.m_6084_();
            float before = effectiveHealth(target);
            // A void mark from this player raises this strike's damage by 30% only while corrosion
            // is active in the snapshot taken when the cast started.
            float multiplier = cast.attunement.corrosion() && hasVoidMark(player, target) ? 1.30F : 1.0F;
            float damage = PlayerAttackDamageService.calculateWeaponDamage(
                    player, target, cast.weapon, multiplier).total();
            target.f_19802_ = 0;
            // The cast weapon's damage times the multiplier. The magic hit below follows only if
            // the target survived the first hit.
            PlayerAttackDamageService.hurtWithResolvedBaseBonuses(
                    player, target, player.m_269291_().m_269075_(player), damage);
            if (target.m_6084_()) {
                target.f_19802_ = 0;
                PlayerAttackDamageService.hurtWithResolvedBaseBonuses(
                        player, target, magicSource, damage);
            }
            // Damage is measured as the drop in effectiveHealth over both hits, so it reflects
            // what the target actually lost, and it is clamped at zero. Only positive amounts are
            // recorded for the burst.
            float actualDamage = Math.max(0.0F, before - effectiveHealth(target));
            if (actualDamage > 0.0F) {
                cast.recordDamage(target, actualDamage);
            }
            // Counted only when this strike changed the target from alive to dead. The set ignores
            // repeats of the same UUID.
            if (wasAlive && !target.m_6084_()) {
                cast.killedTargets.add(target.m_20148_());
            }
        }

        spawnDimensionalRift(level, center, cast.energy, strikeIndex,
                cast.strikeCount, cast.range, cast.empowered);
        // Pitch rises over the cast. With 12 strikes, strike 11 gives progress 1.0 and pitch 1.35.
        // A single-strike cast uses 0 so that it never divides by zero.
        float progressPitch = cast.strikeCount <= 1
                ? 0.0F : (float) strikeIndex / (cast.strikeCount - 1);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12317_, SoundSource.PLAYERS,
                0.42F, 0.85F + progressPitch * 0.50F);
        if (strikeIndex == 0) {
            level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                    SoundEvents.f_144050_, SoundSource.PLAYERS, 0.90F, 0.70F);
        }
    }

    /**
     * Does nothing if this cast is no longer the registered one. When the caster can't be
     * resolved, resolveActiveCaster has already dropped the entry. The burst runs before the kills
     * are counted, so burst kills also count toward the refund: 12 kills with celestialRift
     * restore 12 / 5 = 2 energy.
     */
    private static void finishDimensionalSlash(DimensionalSlashCast cast) {
        if (ACTIVE_CASTS.get(cast.playerId) != cast) {
            return;
        }
        ServerPlayer player = resolveActiveCaster(cast);
        if (player == null) {
            ACTIVE_CASTS.remove(cast.playerId, cast);
            return;
        }
        if (cast.empowered) {
            resolveCelestialRiftBurst(player, cast);
        }
        int restoredEnergy = cast.attunement.celestialRift()
                ? cast.killedTargets.size() / 5 : 0;
        // The weapon is found again by reference. If it has left the hands and main inventory, an
        // empty stack comes back and the refund is skipped.
        ItemStack castWeapon = findCastWeapon(player, cast.weapon);
        if (restoredEnergy > 0 && !castWeapon.m_41619_()) {
            CustomSword.addRiftEnergy(castWeapon, player, restoredEnergy);
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
        }
        // The two-argument remove deletes the entry only if it still maps to this cast object.
        ACTIVE_CASTS.remove(cast.playerId, cast);
    }

    /**
     * Hits each target that took strike damage for 30% of its accumulated total, so 40 recorded
     * damage gives a 12-damage burst. Targets are looked up in the dimension where they were last
     * damaged. Targets that are unloaded, no longer living entities or dead are skipped, and
     * targets are visited in the order they were first damaged.
     */
    private static void resolveCelestialRiftBurst(ServerPlayer player, DimensionalSlashCast cast) {
        for (DamageRecord record : cast.damageByTarget.values()) {
            ServerLevel level = cast.server.m_129880_(record.dimension);
            if (level == null) {
                continue;
            }
            Entity entity = level.m_8791_(record.targetId);
            if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                continue;
            }
            float burstDamage = record.damage * 0.30F;
            if (burstDamage <= 0.0F) {
                continue;
            }
            boolean wasAlive = target.m_6084_();
            target.f_19802_ = 0;
            PlayerAttackDamageService.hurtWithResolvedBaseBonuses(
                    player, target, magicSource(level, player), burstDamage);
            if (wasAlive && !target.m_6084_()) {
                cast.killedTargets.add(target.m_20148_());
            }
            // The burst's visual size grows with the total damage recorded, not with the burst
            // damage.
            spawnCelestialRiftBurst(level,
                    target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0),
                    record.damage);
        }
    }

    /**
     * Returns null for a stale cast. When the player is missing, dead or in another dimension, it
     * also unregisters the cast, so the remaining strikes and finishDimensionalSlash stop and
     * combo input is allowed again.
     */
    private static ServerPlayer resolveActiveCaster(DimensionalSlashCast cast) {
        if (ACTIVE_CASTS.get(cast.playerId) != cast) {
            return null;
        }
        ServerPlayer player = cast.server.m_6846_().m_11259_(cast.playerId);
        if (player == null || !player.m_6084_() || !player.m_284548_().m_46472_().equals(cast.dimension)) {
            ACTIVE_CASTS.remove(cast.playerId, cast);
            return null;
        }
        return player;
    }

    /**
     * Builds a damage source from the level's damage-type registry with the player as the
     * attacker. It is used for the follow-up strike hit and the burst.
     */
    private static DamageSource magicSource(ServerLevel level, ServerPlayer player) {
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.f_268515_), player);
    }

    /**
     * Sums two values read from the target. The strikes read it before and after their hits to
     * measure the damage actually taken.
     */
    private static float effectiveHealth(LivingEntity target) {
        return target.m_21223_() + target.m_6103_();
    }

    /**
     * Searches the two hands, then the main inventory list, by reference, so an equal but
     * different stack never matches.
     */
    private static ItemStack findCastWeapon(ServerPlayer player, ItemStack expected) {
        if (player.m_21205_() == expected || player.m_21206_() == expected) {
            return expected;
        }
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack == expected) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Each mark expires 200 ticks from now. This player's expired marks are pruned before the new
     * one is stored, and marking the same target again only pushes its expiry later. The ring has
     * 12 particles (0 to 330 degrees in 30-degree steps) with radius 0.42, placed just above the
     * target's head.
     */
    private static void markVoidTarget(ServerPlayer player, LivingEntity target) {
        long expiresAt = player.m_284548_().m_46467_() + VOID_MARK_DURATION_TICKS;
        Map<UUID, Long> playerMarks = VOID_MARKS.computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>());
        playerMarks.entrySet().removeIf(entry -> entry.getValue() < player.m_284548_().m_46467_());
        playerMarks.put(target.m_20148_(), expiresAt);
        ServerLevel level = player.m_284548_();
        Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() + 0.25, 0.0);
        var voidBlue = new DustParticleOptions(new org.joml.Vector3f(0.03F, 0.08F, 0.38F), 0.9F);
        for (int degree = 0; degree < 360; degree += 30) {
            double angle = Math.toRadians(degree);
            level.m_8767_(voidBlue, center.f_82479_ + Math.cos(angle) * 0.42,
                    center.f_82480_, center.f_82481_ + Math.sin(angle) * 0.42, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Expired marks are removed when they are read. A mark still counts on its exact expiry tick,
     * because the test is strict less-than. The player's outer entry is removed once it is empty.
     */
    private static boolean hasVoidMark(ServerPlayer player, LivingEntity target) {
        Map<UUID, Long> playerMarks = VOID_MARKS.get(player.m_20148_());
        if (playerMarks == null) {
            return false;
        }
        long now = player.m_284548_().m_46467_();
        Long expiresAt = playerMarks.get(target.m_20148_());
        if (expiresAt == null) {
            return false;
        }
        if (expiresAt < now) {
            playerMarks.remove(target.m_20148_());
            if (playerMarks.isEmpty()) {
                VOID_MARKS.remove(player.m_20148_());
            }
            return false;
        }
        return true;
    }

    /**
     * Places the afterimage 1.15 blocks past the primary target on the flattened line from player
     * to target. The weaker first visual plays now, and the damaging release follows 5 ticks later
     * at that same fixed point.
     */
    private static void scheduleShadowAfterimage(ServerPlayer player, LivingEntity primaryTarget) {
        Vec3 direction = primaryTarget.m_20182_().m_82546_(player.m_20182_())
                .m_82542_(1.0, 0.0, 1.0);
        if (direction.m_82556_() < 0.0001) {
            // Used when player and target stand at the same horizontal position. The next line
            // flattens and normalizes this fallback too.
            direction = player.m_20154_();
        }
        direction = direction.m_82542_(1.0, 0.0, 1.0).m_82541_();
        Vec3 center = primaryTarget.m_20182_().m_82549_(direction.m_82490_(1.15));
        ServerLevel level = player.m_284548_();
        spawnShadowAfterimage(level, center, direction, false);
        MinecraftServer server = player.m_20194_();
        UUID playerId = player.m_20148_();
        ResourceKey<Level> dimension = level.m_46472_();
        ItemStack weapon = player.m_21205_().m_41777_();
        final Vec3 attackDirection = direction;
        DelayedTaskScheduler.scheduleTask(SHADOW_AFTERIMAGE_DELAY_TICKS,
                () -> executeShadowAfterimage(server, playerId, dimension, weapon,
                        center, attackDirection));
    }

    /**
     * Checks the player again after the delay, then damages every valid target whose box centre
     * lies within 2.5 blocks of the afterimage point, at a 0.60 multiplier of the stack captured
     * when it was scheduled. It does not check for a combo or an active cast.
     */
    private static void executeShadowAfterimage(
            MinecraftServer server, UUID playerId, ResourceKey<Level> dimension,
            ItemStack weapon, Vec3 center, Vec3 direction) {
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        if (player == null || !player.m_6084_() || !player.m_284548_().m_46472_().equals(dimension)) {
            return;
        }
        ServerLevel level = player.m_284548_();
        AABB area = new AABB(center, center).m_82377_(2.5, 1.8, 2.5);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area,
                candidate -> isValidTarget(player, candidate)
                        && candidate.m_20191_().m_82399_().m_82557_(center) <= 2.5 * 2.5)) {
            float damage = PlayerAttackDamageService.calculateWeaponDamage(
                    player, target, weapon, 0.60F).total();
            target.f_19802_ = 0;
            PlayerAttackDamageService.hurtWithResolvedBaseBonuses(
                    player, target, player.m_269291_().m_269075_(player), damage);
        }
        spawnShadowAfterimage(level, center, direction, true);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.55F, 1.45F);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12317_, SoundSource.PLAYERS, 0.80F, 0.72F);
    }

    /**
     * Always draws a column of 11 dark particles from 0.12 to 1.62 blocks above the point. Only
     * the release also sends the strike packet to clients within 48 blocks and draws a 25-point
     * arc across the forward line, 4.8 blocks wide and raised by up to 0.45 at its middle.
     */
    private static void spawnShadowAfterimage(
            ServerLevel level, Vec3 center, Vec3 forward, boolean release) {
        var shadow = new DustParticleOptions(new org.joml.Vector3f(0.025F, 0.008F, 0.06F), 1.2F);
        var edge = new DustParticleOptions(new org.joml.Vector3f(0.32F, 0.08F, 0.52F), 0.85F);
        // Forward rotated a quarter turn in the horizontal plane, giving the axis along which the
        // release arc is laid out.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        for (int sample = 0; sample <= 10; sample++) {
            double y = 0.12 + sample * 0.15;
            level.m_8767_(shadow, center.f_82479_, center.f_82480_ + y, center.f_82481_, 1, 0, 0, 0, 0);
        }
        if (!release) {
            return;
        }
        long seed = level.m_46467_() * 79L
                ^ Double.doubleToLongBits(center.f_82479_ * 0.31 + center.f_82481_);
        // The forward direction as a horizontal angle in radians, which goes into the packet.
        float angle = (float) Math.atan2(forward.f_82481_, forward.f_82479_);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(
                CelestialRiftVisualPacket.SHADOW_STRIKE,
                center.f_82479_, center.f_82480_ + 0.95, center.f_82481_, seed, 4.8F, angle, 2, false),
                level.m_46472_(), center.f_82479_, center.f_82480_, center.f_82481_, 48.0);
        for (int sample = 0; sample <= 24; sample++) {
            double ratio = sample / 24.0;
            double offset = (ratio - 0.5) * 4.8;
            Vec3 point = center.m_82549_(right.m_82490_(offset))
                    .m_82520_(0.0, 1.05 + Math.sin(ratio * Math.PI) * 0.45, 0.0);
            level.m_8767_(sample % 3 == 0 ? edge : shadow,
                    point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Visual scale is clamped to 2.8 to 6.5. 40 damage gives 2.8 + 1.0 = 3.8, and the cap is
     * reached at 148 damage. Four cuts are spaced 45 degrees apart with up to 0.25 radians of
     * random jitter, and alternate cuts tilt up and down.
     */
    private static void spawnCelestialRiftBurst(
            ServerLevel level, Vec3 center, float accumulatedDamage) {
        long seed = level.m_46467_() * 97L
                ^ Double.doubleToLongBits(center.f_82479_ + center.f_82480_ * 0.17 + center.f_82481_ * 0.37);
        float scale = Mth.m_14036_(2.8F + accumulatedDamage * 0.025F, 2.8F, 6.5F);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(
                CelestialRiftVisualPacket.CELESTIAL_BURST,
                center.f_82479_, center.f_82480_, center.f_82481_, seed, scale, 0.0F, 6, true),
                level.m_46472_(), center.f_82479_, center.f_82480_, center.f_82481_, 72.0);
        var blue = new DustParticleOptions(new org.joml.Vector3f(0.02F, 0.12F, 0.62F), 1.4F);
        var white = new DustParticleOptions(new org.joml.Vector3f(0.9F, 0.97F, 1.0F), 0.9F);
        for (int cut = 0; cut < 4; cut++) {
            double angle = cut * Math.PI / 4.0
                    + level.f_46441_.m_188500_() * 0.25;
            Vec3 direction = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            for (int sample = -8; sample <= 8; sample++) {
                Vec3 point = center.m_82549_(direction.m_82490_(sample * 0.22))
                        .m_82520_(0.0, sample * 0.055 * (cut % 2 == 0 ? 1.0 : -1.0), 0.0);
                // Java's remainder keeps the sign, so samples −8, −4, 0, 4 and 8 give 0, and 5 of
                // the 17 points are white.
                level.m_8767_(sample % 4 == 0 ? white : blue,
                        point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_123747_,
                center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12377_.m_203334_(), SoundSource.PLAYERS, 0.45F, 1.70F);
    }

    /**
     * Sends the strike visual with a send radius of at least 64 blocks, or the range plus 32 for
     * wide casts. The server picks a point 0.16 to 0.92 of the range from the origin at a random
     * angle. Its height offset runs from −0.35 to +0.65 times min(3.8, 0.42 × range), so a range
     * of 9.5 is capped at 3.8.
     */
    private static void spawnDimensionalRift(
            ServerLevel level, Vec3 origin, int energy, int strikeIndex,
            int strikeCount, double range, boolean empowered) {
        long seed = level.m_46467_() * 31L + strikeIndex * 131L
                + Double.doubleToLongBits(origin.f_82479_ + origin.f_82481_);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(
                        CelestialRiftVisualPacket.DIMENSIONAL_STRIKE,
                        origin.f_82479_, origin.f_82480_, origin.f_82481_, seed, (float) range, 0.0F,
                        energy, empowered),
                level.m_46472_(), origin.f_82479_, origin.f_82480_, origin.f_82481_,
                Math.max(64.0, range + 32.0));
        // Seeded so the rift position matches the client-side visual
        RandomSource random = RandomSource.m_216335_(seed);
        double radialDistance = (0.16 + random.m_188500_() * 0.76) * range;
        double radialAngle = random.m_188500_() * Math.PI * 2.0;
        Vec3 center = origin.m_82520_(
                Math.cos(radialAngle) * radialDistance,
                (random.m_188500_() - 0.35) * Math.min(3.8, range * 0.42),
                Math.sin(radialAngle) * radialDistance);

        level.m_8767_(ParticleTypes.f_175830_, center.f_82479_, center.f_82480_, center.f_82481_,
                2 + energy, 0.35, 0.35, 0.35, 0.11);
        level.m_8767_(ParticleTypes.f_123789_, center.f_82479_, center.f_82480_, center.f_82481_,
                empowered ? 5 : 2, 0.18, 0.18, 0.18, 0.025);
        // The first strike draws the opening ring at 0.72 of the range, and the last draws the
        // collapsing ring at 0.95. Because of the else-if, a strike that is both first and last
        // gets only the opening ring.
        if (strikeIndex == 0) {
            spawnSpatialFractureRing(level, origin, range * 0.72, false);
            level.m_8767_(ParticleTypes.f_235898_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    8 + energy * 2, range * 0.18, 0.40, range * 0.18, 0.025);
        } else if (strikeIndex == strikeCount - 1) {
            spawnSpatialFractureRing(level, origin, range * 0.95, true);
            level.m_8767_(ParticleTypes.f_123747_, origin.f_82479_, origin.f_82480_ + 0.15,
                    origin.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /**
     * The opening version draws 2 rings at 0.72 and 1.00 of outerRadius, and the collapsing
     * version draws 3 at 1.0, 0.7 and 0.4. Each ring has 36 points with a five-lobed wobble of
     * ±0.16, is rotated 7 degrees and raised 0.22 more than the one before, and gets an extra
     * particle every 40 degrees, moving outward when opening and inward when collapsing.
     */
    private static void spawnSpatialFractureRing(
            ServerLevel level, Vec3 origin, double outerRadius, boolean collapsing) {
        var blue = new DustParticleOptions(new org.joml.Vector3f(0.02F, 0.10F, 0.48F), 1.35F);
        var white = new DustParticleOptions(new org.joml.Vector3f(0.82F, 0.92F, 1.0F), 0.85F);
        int rings = collapsing ? 3 : 2;
        for (int ring = 0; ring < rings; ring++) {
            double radius = collapsing ? outerRadius * (1.0 - ring * 0.30)
                    : outerRadius * (0.72 + ring * 0.28);
            double y = origin.f_82480_ - 0.45 + ring * 0.22;
            for (int degree = 0; degree < 360; degree += 10) {
                double radians = Math.toRadians(degree + ring * 7.0);
                double fracture = Math.sin(radians * 5.0) * 0.16;
                double px = origin.f_82479_ + Math.cos(radians) * (radius + fracture);
                double pz = origin.f_82481_ + Math.sin(radians) * (radius + fracture);
                level.m_8767_((degree / 10 + ring) % 4 == 0 ? white : blue,
                        px, y, pz, 1, 0, 0, 0, 0);
                if (degree % 40 == 0) {
                    level.m_8767_(ParticleTypes.f_123789_, px, y, pz,
                            1, 0.02, 0.02, 0.02, collapsing ? -0.02 : 0.02);
                }
            }
        }
    }

    /**
     * Shared by the combo, dimensional strikes and the afterimage. It excludes the player and the
     * player's owned legion members, and it also requires the target and player checks in between
     * to pass.
     */
    private static boolean isValidTarget(ServerPlayer player, LivingEntity target) {
        return target != player && target.m_6084_() && !target.m_7307_(player)
                && !LegionRelations.isOwnedLegionMember(player, target)
                && player.m_142582_(target);
    }

    /**
     * The vertical offset from the eye to the target's box centre may be at most 2.35. The
     * horizontal distance must be above zero and at most the range. The angle test compares
     * cosines, so a half-angle of 80 accepts any dot product of about 0.174 or more. Distance is
     * measured to the centre, so a large target whose box merely reaches into range is not hit.
     */
    private static boolean isInsideArc(
            Vec3 origin, Vec3 forward, LivingEntity target, double range, double halfAngleDegrees) {
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 offset = targetCenter.m_82546_(origin);
        if (Math.abs(offset.f_82480_) > 2.35) {
            return false;
        }
        Vec3 horizontal = new Vec3(offset.f_82479_, 0.0, offset.f_82481_);
        double distance = horizontal.m_82553_();
        if (distance < 0.0001 || distance > range) {
            return false;
        }
        return forward.m_82526_(horizontal.m_82490_(1.0 / distance))
                >= Math.cos(Math.toRadians(halfAngleDegrees));
    }

    /**
     * Schedules 3 frames, or 4 for the finisher, at ticks 1 to frames after the swing resolves.
     * Each frame captures the origin and yaw, so the trail does not follow the player.
     */
    private static void spawnSlash(ServerLevel level, Vec3 origin, float yaw, int step) {
        int frames = step == 2 ? 4 : 3;
        for (int frame = 0; frame < frames; frame++) {
            final int currentFrame = frame;
            DelayedTaskScheduler.scheduleTask(
                    frame + 1L,
                    () -> spawnSlashFrame(level, origin, yaw, step, currentFrame, frames));
        }
    }

    /**
     * The radius grows from 0.42 + 0.58/frameCount of the step's range to the full range. For step
     * 0, frame 0 draws at 3.7 × 0.613 ≈ 2.27 blocks and the last frame at 3.7. Points span the
     * whole arc. Step 0 rises from the −halfAngle end to the other, step 1 does the reverse and
     * the finisher stays level, all centred 1.15 blocks up with ±0.775 of tilt.
     */
    private static void spawnSlashFrame(
            ServerLevel level, Vec3 origin, float yaw, int step, int frame, int frameCount) {
        Vec3 forward = Vec3.m_82498_(0.0F, yaw).m_82542_(1.0, 0.0, 1.0).m_82541_();
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        double radius = RANGES[step] * (0.42 + 0.58 * (frame + 1.0) / frameCount);
        double halfAngle = HALF_ANGLES[step];
        int samples = step == 2 ? 23 : 17;

        for (int sample = 0; sample < samples; sample++) {
            double ratio = (double) sample / (samples - 1);
            double angle = Math.toRadians(-halfAngle + halfAngle * 2.0 * ratio);
            Vec3 direction = forward.m_82490_(Math.cos(angle)).m_82549_(right.m_82490_(Math.sin(angle)));
            double diagonal = step == 0 ? ratio - 0.5 : (step == 1 ? 0.5 - ratio : 0.0);
            Vec3 point = origin.m_82549_(direction.m_82490_(radius)).m_82520_(0.0, 1.15 + diagonal * 1.55, 0.0);

            // The first two steps swap their primary and accent colours, and every third point
            // gets an accent slightly above it. The finisher instead pairs a larger particle with
            // a darker one just below it.
            if (step < 2) {
                DustParticleOptions primary = step == 0
                        ? new DustParticleOptions(new org.joml.Vector3f(0.15F, 0.95F, 1.0F), 0.85F)
                        : new DustParticleOptions(new org.joml.Vector3f(1.0F, 0.82F, 0.12F), 0.85F);
                DustParticleOptions accent = step == 0
                        ? new DustParticleOptions(new org.joml.Vector3f(1.0F, 0.88F, 0.20F), 0.55F)
                        : new DustParticleOptions(new org.joml.Vector3f(0.18F, 0.95F, 1.0F), 0.55F);
                level.m_8767_(primary, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
                if ((sample + frame) % 3 == 0) {
                    level.m_8767_(accent, point.f_82479_, point.f_82480_ + 0.06, point.f_82481_, 1, 0, 0, 0, 0);
                }
            } else {
                DustParticleOptions purple = new DustParticleOptions(
                        new org.joml.Vector3f(0.24F, 0.02F, 0.34F), 1.05F);
                DustParticleOptions shadow = new DustParticleOptions(
                        new org.joml.Vector3f(0.025F, 0.01F, 0.04F), 0.85F);
                level.m_8767_(purple, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
                level.m_8767_(shadow, point.f_82479_, point.f_82480_ - 0.08, point.f_82481_, 1, 0, 0, 0, 0);
                if ((sample + frame) % 4 == 0) {
                    level.m_8767_(ParticleTypes.f_123789_, point.f_82479_, point.f_82480_, point.f_82481_,
                            1, 0.02, 0.02, 0.02, 0.01);
                }
            }
        }
    }

    /**
     * Pitch 1.35, 1.60 and 0.65 for steps 0 to 2. Only the finisher plays louder and adds a
     * second, lower sound.
     */
    private static void playImpactSound(ServerLevel level, Vec3 origin, int step) {
        float pitch = step == 0 ? 1.35F : (step == 1 ? 1.60F : 0.65F);
        float volume = step == 2 ? 1.25F : 0.90F;
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_12317_,
                SoundSource.PLAYERS, volume, pitch);
        if (step == 2) {
            level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_12316_,
                    SoundSource.PLAYERS, 0.75F, 0.70F);
        }
    }

    /**
     * Clears state on login too, so nothing left under this UUID from an earlier session carries
     * over.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        clearPlayerRuntimeState(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clearPlayerRuntimeState(event.getEntity().m_20148_());
    }

    /**
     * A dimension change also clears the player's active cast, and the rift energy it spent is not
     * returned.
     */
    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearPlayerRuntimeState(event.getEntity().m_20148_());
    }

    /**
     * Tasks still pending after this find no registered cast and no combo state.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        COMBOS.clear();
        ACTIVE_CASTS.clear();
        VOID_MARKS.clear();
    }

    /**
     * Drops the player's combo, their cast (its remaining strikes then fail the identity check),
     * the marks they placed, and any marks that other players placed on them.
     */
    private static void clearPlayerRuntimeState(UUID playerId) {
        COMBOS.remove(playerId);
        ACTIVE_CASTS.remove(playerId);
        VOID_MARKS.remove(playerId);
        for (Map<UUID, Long> marks : VOID_MARKS.values()) {
            marks.remove(playerId);
        }
    }

    private record AttackResult(
            List<LivingEntity> hitTargets,
            LivingEntity primaryTarget) {
    }

    /**
     * Six flags read from concept levels 1 to 6 for the sword's id. Casts store the snapshot taken
     * at start, while combo swings take a new one each time they resolve.
     */
    private record AttunementSnapshot(
            boolean corrosion,
            boolean shadowDeparture,
            boolean riftExpansion,
            boolean flash,
            boolean penetration,
            boolean celestialRift) {

        private static AttunementSnapshot capture(ServerPlayer player) {
            return new AttunementSnapshot(
                    active(player, 1), active(player, 2), active(player, 3),
                    active(player, 4), active(player, 5), active(player, 6));
        }

        private static boolean active(ServerPlayer player, int level) {
            return ConceptDeconstructionService.active(
                    player, "fantasyweapons:custom_sword", level);
        }

        /**
         * Both bonuses add up, so a finisher with riftExpansion and penetration gets 0.95 + 0.30 =
         * 1.25.
         */
        private float comboMultiplier(int step) {
            float multiplier = BASE_DAMAGE_MULTIPLIERS[step];
            if (riftExpansion) {
                multiplier += 0.15F;
            }
            if (penetration) {
                multiplier += 0.15F;
            }
            return multiplier;
        }

        private int maxEnergy() {
            return flash ? 5 : 3;
        }

        private int strikesPerEnergy() {
            return flash ? 5 : 4;
        }
    }

    /**
     * Holds a cast's fixed parameters along with its running damage and kill tallies. ACTIVE_CASTS
     * compares the instance by identity to decide whether its scheduled tasks still apply.
     */
    private static final class DimensionalSlashCast {
        private final MinecraftServer server;
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final ItemStack weapon;
        private final AttunementSnapshot attunement;
        private final int energy;
        private final int strikeCount;
        private final double range;
        private final boolean empowered;
        /**
         * Insertion order makes the burst visit targets in the order they were first damaged.
         * Kills are a set so that a UUID is counted once for the refund.
         */
        private final Map<UUID, DamageRecord> damageByTarget = new LinkedHashMap<>();
        private final Set<UUID> killedTargets = new HashSet<>();

        private DimensionalSlashCast(
                MinecraftServer server, UUID playerId, ResourceKey<Level> dimension,
                ItemStack weapon, AttunementSnapshot attunement, int energy, int strikeCount,
                double range, boolean empowered) {
            this.server = server;
            this.playerId = playerId;
            this.dimension = dimension;
            this.weapon = weapon;
            this.attunement = attunement;
            this.energy = energy;
            this.strikeCount = strikeCount;
            this.range = range;
            this.empowered = empowered;
        }

        /**
         * Adds up damage per target UUID and refreshes the stored dimension on each hit, so the
         * burst looks the target up in the level where it was last hit.
         */
        private void recordDamage(LivingEntity target, float amount) {
            damageByTarget.compute(target.m_20148_(), (targetId, current) -> {
                if (current == null) {
                    return new DamageRecord(targetId, target.m_9236_().m_46472_(), amount);
                }
                current.damage += amount;
                current.dimension = target.m_9236_().m_46472_();
                return current;
            });
        }
    }

    private static final class DamageRecord {
        private final UUID targetId;
        private ResourceKey<Level> dimension;
        private float damage;

        private DamageRecord(UUID targetId, ResourceKey<Level> dimension, float damage) {
            this.targetId = targetId;
            this.dimension = dimension;
            this.damage = damage;
        }
    }

    /**
     * A new state starts at step 0 with both tick fields at 0. Example: a swing at tick 100 gives
     * step 0, lockout until 105 and expiry 124. Input at 103 returns −1 and changes nothing. Input
     * at 110 gives step 1 (lockout 117, expiry 134), input at 120 gives step 2, and input at 150,
     * past expiry 144, restarts at step 0.
     */
    private static final class ComboState {
        private int nextStep;
        private long nextAcceptedTick;
        private long expiresAtTick;

        private int accept(long gameTime) {
            if (gameTime < nextAcceptedTick) {
                return -1;
            }
            if (gameTime > expiresAtTick) {
                nextStep = 0;
            }
            int acceptedStep = nextStep;
            nextAcceptedTick = gameTime + INPUT_LOCKOUTS[acceptedStep];
            expiresAtTick = gameTime + COMBO_RESET_TICKS;
            // After step 2 the combo wraps back to 0 even before it expires.
            nextStep = (nextStep + 1) % 3;
            return acceptedStep;
        }
    }
}
