/*
 * Client-side store and renderer of per-entity sword combo animations, keyed by entity id. The
 * input handler starts a predicted animation at once and a server message later either confirms it
 * or starts a fresh one. Each client tick drops expired entries. Both render hooks turn the
 * entry's elapsed time into a progress value and apply a pose that depends on the step: steps 0
 * and 1 are mirrored strikes, step 2 is a release, and any higher step is a charged slash.
 */
package com.example.mymod.client;

import com.example.mymod.sword.CustomSword;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fantasyweapons", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CelestialRiftAnimationManager {
    private static final int DIMENSIONAL_SLASH_STARTUP_TICKS = 6;
    /**
     * Holds at most one animation per entity, and each new play replaces the previous entry for
     * that id.
     */
    private static final Map<Integer, AnimationState> ANIMATIONS = new HashMap<>();

    private CelestialRiftAnimationManager() {}

    public static void playPredicted(int entityId, int step, int durationTicks) {
        play(entityId, step, durationTicks, true);
    }

    /**
     * A server message that matches a still-running predicted animation of the same step keeps
     * that animation's start tick, so the pose does not jump back to the beginning. Any other case
     * restarts the animation from the current tick.
     */
    public static void playFromServer(int entityId, int step, int durationTicks) {
        AnimationState current = ANIMATIONS.get(entityId);
        // Confirm a matching locally predicted animation without restarting it
        if (current != null && current.predicted && current.step == step && current.isActive(currentClientTick())) {
            // The entry is rebuilt as non-predicted, so a second server message for the same step
            // restarts the animation instead of confirming it again.
            ANIMATIONS.put(entityId, new AnimationState(current.startTick, step, durationTicks, false));
            return;
        }
        play(entityId, step, durationTicks, false);
    }

    /**
     * Only step 3 counts here, and the input handler uses this check to block new attacks during
     * that step.
     */
    public static boolean isDimensionalSlashActive(int entityId) {
        AnimationState state = ANIMATIONS.get(entityId);
        return state != null && state.step == 3 && state.isActive(currentClientTick());
    }

    private static void play(int entityId, int step, int durationTicks, boolean predicted) {
        ANIMATIONS.put(entityId, new AnimationState(currentClientTick(), step, durationTicks, predicted));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        double tick = currentClientTick();
        // Expired entries are removed here, so the render hooks only see animations that are
        // running or just finished.
        ANIMATIONS.entrySet().removeIf(entry -> !entry.getValue().isActive(tick));
        // Without a level, currentClientTick returns 0, which would make start ticks meaningless,
        // so every entry is dropped.
        if (Minecraft.m_91087_().f_91073_ == null) {
            ANIMATIONS.clear();
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        AnimationState state = ANIMATIONS.get(event.getEntity().m_19879_());
        if (state == null) {
            return;
        }
        float progress = state.progress(event.getPartialTick());
        // A finished animation may still be stored until the next tick cleanup, and this check
        // keeps it from applying a final pose.
        if (progress >= 1.0F) {
            return;
        }
        applyThirdPersonTransform(event.getPoseStack(), event.getEntity().m_5737_(), state.step, state.durationTicks, progress);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        // The first-person pose is applied only while the main-hand item is a CustomSword. The
        // third-person hook has no such check.
        if (!(minecraft.f_91074_.m_21205_().m_41720_() instanceof CustomSword)) {
            return;
        }

        AnimationState state = ANIMATIONS.get(minecraft.f_91074_.m_19879_());
        if (state == null) {
            return;
        }
        float progress = state.progress(event.getPartialTick());
        if (progress >= 1.0F) {
            return;
        }
        applyFirstPersonPose(event.getPoseStack(), minecraft.f_91074_.m_5737_(), state.step, state.durationTicks, progress);
    }

    private static void applyThirdPersonTransform(PoseStack poseStack, HumanoidArm mainArm, int step, int durationTicks, float progress) {
        // The side sign mirrors every horizontal offset and rotation for a left-handed main arm.
        float side = mainArm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Rotate the body around a pivot at roughly torso height
        poseStack.m_85837_(0.0D, 0.9D, 0.0D);

        if (step < 2) {
            float strike = Mth.m_14031_(progress * Mth.f_13994_);
            // Step 0 and step 1 use the same curve with opposite signs, so alternating hits swing
            // to opposite sides.
            float direction = step == 0 ? 1.0F : -1.0F;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(direction * side * strike * 13.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(direction * side * strike * 3.5F));
        } else if (step == 2) {
            // The release runs over the first 16% of progress and the recovery over the remaining
            // 84%. At progress 0.08 the release input is 0.5 and the recovery input is negative.
            // The recovery input reaches 1 at progress 1.
            float release = smooth(Mth.m_14036_(progress / 0.16F, 0.0F, 1.0F));
            float recovery = smooth(Mth.m_14036_((progress - 0.16F) / 0.84F, 0.0F, 1.0F));
            float angle = Mth.m_14179_(recovery, Mth.m_14179_(release, -7.0F, 27.0F), 0.0F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * angle));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14031_(progress * Mth.f_13994_) * 5.0F));
        } else {
            // The startup phase takes a share of the duration: 14 ticks gives 6/14 ≈ 0.43, while 6
            // ticks gives 1.0, which is above the 0.7 bound passed here.
            float chargeFraction = Mth.m_14036_(DIMENSIONAL_SLASH_STARTUP_TICKS / (float) durationTicks, 0.12F, 0.7F);
            float charge = smooth(Mth.m_14036_(progress / chargeFraction, 0.0F, 1.0F));
            float release = smooth(Mth.m_14036_((progress - chargeFraction) / 0.16F, 0.0F, 1.0F));
            // The settle phase starts after charge plus release. Math.max keeps the divisor at no
            // less than 0.01.
            float settle = smooth(Mth.m_14036_((progress - chargeFraction - 0.16F) / Math.max(0.01F, 0.84F - chargeFraction), 0.0F, 1.0F));
            float angle = Mth.m_14179_(settle, Mth.m_14179_(release, -18.0F * charge, 32.0F), 0.0F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * angle));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(side * -4.0F * charge));
        }

        // This undoes the 0.9 lift, so the rotations act around that raised point and not around
        // the feet.
        poseStack.m_85837_(0.0D, -0.9D, 0.0D);
    }

    private static void applyFirstPersonPose(PoseStack poseStack, HumanoidArm mainArm, int step, int durationTicks, float progress) {
        float side = mainArm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        if (step < 2) {
            float strike = Mth.m_14031_(progress * Mth.f_13994_);
            float direction = step == 0 ? 1.0F : -1.0F;
            poseStack.m_252880_(direction * side * strike * 0.12F, -strike * 0.05F, -strike * 0.18F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(direction * side * strike * 36.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(direction * side * strike * 28.0F));
        } else if (step == 2) {
            float release = smooth(Mth.m_14036_(progress / 0.16F, 0.0F, 1.0F));
            float recovery = smooth(Mth.m_14036_((progress - 0.16F) / 0.84F, 0.0F, 1.0F));
            float angle = Mth.m_14179_(recovery, Mth.m_14179_(release, -16.0F, 74.0F), 0.0F);
            poseStack.m_252880_(side * Mth.m_14179_(recovery, Mth.m_14179_(release, -0.08F, 0.22F), 0.0F),
                    -0.04F, -0.22F * Mth.m_14031_(progress * Mth.f_13994_));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * angle));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14179_(recovery, 20.0F, 0.0F)));
        } else {
            float chargeFraction = Mth.m_14036_(DIMENSIONAL_SLASH_STARTUP_TICKS / (float) durationTicks, 0.12F, 0.7F);
            float charge = smooth(Mth.m_14036_(progress / chargeFraction, 0.0F, 1.0F));
            // The first-person release window is 0.14 of progress rather than 0.16, and settle is
            // spread over the remaining 0.86 minus the charge share.
            float release = smooth(Mth.m_14036_((progress - chargeFraction) / 0.14F, 0.0F, 1.0F));
            float settle = smooth(Mth.m_14036_((progress - chargeFraction - 0.14F) / Math.max(0.01F, 0.86F - chargeFraction), 0.0F, 1.0F));
            float yaw = Mth.m_14179_(settle, Mth.m_14179_(release, -42.0F * charge, 82.0F), 0.0F);
            poseStack.m_252880_(side * Mth.m_14179_(settle, -0.18F * charge + 0.32F * release, 0.0F),
                    0.16F * charge, -0.24F * charge);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * yaw));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14179_(settle, -32.0F * charge, 0.0F)));
        }
    }

    // Smoothstep easing on [0, 1]
    private static float smooth(float value) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends, so eased motions start
        // and stop gently.
        return value * value * (3.0F - 2.0F * value);
    }

    private static double currentClientTick() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a level this returns 0, and onClientTick clears all entries in that case.
        return minecraft.f_91073_ == null ? 0.0D : minecraft.f_91073_.m_46467_();
    }

    /**
     * One running animation: the tick it started, its combo step, its length, and whether it was
     * started locally ahead of the server.
     */
    private record AnimationState(double startTick, int step, int durationTicks, boolean predicted) {
        private float progress(float partialTick) {
            // Example: with a start of 100, a duration of 7, a tick of 103 and a partial tick of
            // 0.5, progress is 3.5 / 7 = 0.5.
            return Mth.m_14036_((float) ((currentClientTick() + partialTick - startTick) / durationTicks), 0.0F, 1.0F);
        }

        private boolean isActive(double tick) {
            // One tick of slack beyond the duration: a start of 100 with a duration of 7 stays
            // active through tick 108.
            return tick - startTick <= durationTicks + 1.0D;
        }
    }
}
